/*
 * Holds whether the drawing view last reported a stroke; it starts as false.
 */
package jp.co.valmera.loupe.view

data class LoupeTegakiDrawViewUiState(
    val isTegaki: Boolean = false
)
