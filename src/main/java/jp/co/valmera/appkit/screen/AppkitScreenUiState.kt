package jp.co.valmera.appkit.screen

/**
 * Held in AppkitScreenModel.uiState, which only that class can replace.
 */
data class AppkitScreenUiState(
    val isLaunching: Boolean = false,
)
