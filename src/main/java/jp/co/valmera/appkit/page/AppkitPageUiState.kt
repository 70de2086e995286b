/*
 * Immutable page state; isLaunching defaults to false and changes through copy.
 */
package jp.co.valmera.appkit.page

data class AppkitPageUiState(
    val isLaunching: Boolean = false,
)
