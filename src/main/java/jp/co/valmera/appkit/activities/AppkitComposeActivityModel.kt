/*
 * ViewModel holding Compose-observable activity state and a lazily created splash screen model, so
 * both outlive configuration changes of the owning activity. State changes only through
 * resetState, which copies the current value with isSplash cleared.
 */
package jp.co.valmera.appkit.activities

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import jp.co.valmera.appkit.screen.AppkitSplashScreenModel
import jp.co.valmera.appkit.services.AppkitInfoService

/**
 * Activityの状態
 */
class AppkitComposeActivityModel : ViewModel() {
    /**
     * Compose readers recompose whenever this is reassigned.
     */
    var state by mutableStateOf(AppkitComposeActivityUiState())
        private set

    val splashScreenModel by lazy { AppkitSplashScreenModel() }

    /**
     * セットアップ
     */
    fun refreshInfo() {
        AppkitInfoService.incrementLaunchCount()
    }

    /**
     * 状態再初期化
     */
    fun resetState() {
        state = state.copy(isSplash = false)
    }
}
