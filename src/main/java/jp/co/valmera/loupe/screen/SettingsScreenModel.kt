/*
 * Settings screen model that gives the appkit screen base its screen name and title resource.
 */
package jp.co.valmera.loupe.screen

import jp.co.ss.loupe.R
import jp.co.valmera.appkit.screen.AppkitScreenModel

/**
 * 設定画面
 */
class SettingsScreenModel : AppkitScreenModel() {
    override val screenName: String = "settings"
    override val titleRes = R.string.appkit_settings
}
