package jp.co.valmera.appkit.screen

/**
 * Held in AppkitScreenModel.screenUiState, which only appkit code can replace.
 */
data class AppkitScreenUiState(
    val isLaunching: Boolean = false,
)
