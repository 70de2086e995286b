/*
 * Immutable snapshot of the history list shown on screen, empty by default.
 */
package jp.co.valmera.loupe.screen

import jp.co.valmera.loupe.model.LoupeHistoryModel

data class LoupeHistoryScreenUiState(
    val items: List<LoupeHistoryModel> = listOf()
)
