package jp.co.valmera.appkit.page

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.valmera.appkit.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class AppkitPageModel : ViewModel() {
    private val title: String = ""
    private val titleResId: Int = R.string.appkit_app_title
    private val uiState = mutableStateOf(AppkitPageUiState())
    var uiState_: AppkitPageUiState
        get() = uiState.value
        private set(value) { uiState.value = value }

    /**
     * Runs on viewModelScope, so it is cancelled with the ViewModel. isLaunching is cleared only
     * if block completes without throwing.
     */
    fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            withContext(context) {
                block.invoke(this)
                uiState_ = uiState_.copy(isLaunching = false)
            }
        }
    }
}
