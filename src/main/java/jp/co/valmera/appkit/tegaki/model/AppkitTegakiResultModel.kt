package jp.co.valmera.appkit.tegaki.model

/**
 * A recognition candidate and its character kind (かな, 英大, ...).
 */
data class AppkitTegakiResultModel(
    val character: String,
    val kind: String,
)
