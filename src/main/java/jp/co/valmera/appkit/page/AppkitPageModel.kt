/*
 * Holds Compose-observable page state and runs work in viewModelScope, switched to a caller-chosen
 * coroutine context. Once the block finishes, isLaunching is set to false. If the block throws,
 * that reset does not happen.
 */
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
    private val _uiState = mutableStateOf(AppkitPageUiState())
    var uiState: AppkitPageUiState
        get() = _uiState.value
        private set(value) { _uiState.value = value }

    fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            withContext(context) {
                block.invoke(this)
                // The reset runs inside withContext, so it happens on the given context after the
                // block returns.
                uiState = uiState.copy(isLaunching = false)
            }
        }
    }
}
