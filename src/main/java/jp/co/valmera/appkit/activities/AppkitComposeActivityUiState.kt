/*
 * Immutable UI state with a splash flag that starts as true.
 */
package jp.co.valmera.appkit.activities

data class AppkitComposeActivityUiState(
    val isSplash: Boolean = true
)
