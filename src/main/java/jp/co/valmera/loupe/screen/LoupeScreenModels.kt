/*
 * Groups the child screen models; each is built lazily on first access, then reused.
 */
package jp.co.valmera.loupe.screen

import jp.co.valmera.appkit.screen.CopyrightScreenModel

class LoupeScreenModels {
    val copyright by lazy { CopyrightScreenModel() }
    val settings by lazy { SettingsScreenModel() }
    val history by lazy { HistoryScreenModel() }
}
