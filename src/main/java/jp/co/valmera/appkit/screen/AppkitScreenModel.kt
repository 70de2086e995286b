/*
 * Base view model for screens: screenName serves as both the analytics screen name and the
 * navigation route. screenUiState is Compose state that only code in this module can replace.
 */
package jp.co.valmera.appkit.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.services.AppkitAnalytics

open class AppkitScreenModel() : ViewModel() {
    open val screenName: String = ""
    open val titleRes = R.string.appkit_app_title

    var screenUiState by mutableStateOf(AppkitScreenUiState())
        internal set

    /**
     * Returns the logged name so a caller can log and route in one call.
     */
    open fun logScreen(): String {
        AppkitAnalytics.logScreen(screenName)

        return screenName
    }

    /**
     * The navigation route of this screen.
     */
    fun route(): String {
        return screenName
    }
}
