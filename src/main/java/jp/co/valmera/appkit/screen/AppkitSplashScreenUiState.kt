/*
 * Splash flags: loading until an ad result arrives, interstitial shown.
 */
package jp.co.valmera.appkit.screen

data class AppkitSplashScreenUiState(
    val isLoading: Boolean = true,
    val isShowAd: Boolean = false,
)
