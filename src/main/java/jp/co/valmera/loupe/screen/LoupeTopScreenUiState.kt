/*
 * Top screen state: entered text, position index, stroke-mode flag and done-button visibility,
 * with empty defaults.
 */
package jp.co.valmera.loupe.screen

import androidx.compose.ui.text.input.TextFieldValue

data class LoupeTopScreenUiState(
    val textFieldValue: TextFieldValue = TextFieldValue(""),
    val positionNumber: Int = 0,
    val strokeMode: Boolean = false,
    val isDoneButtonVisible: Boolean = false
)
