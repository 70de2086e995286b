/*
 * Pairs a word with a Date; as a data class it compares by value.
 */
package jp.co.valmera.loupe.model

import java.util.Date

data class LoupeHistoryModel(
    val word: String,
    val date: Date
)
