package jp.co.valmera.appkit.screen

import jp.co.valmera.appkit.R

/**
 * 著作権表示画面
 */
class CopyrightScreenModel : AppkitScreenModel() {
    override val screenName: String = "copyright"
    override val titleRes = R.string.appkit_copyright
    /**
     * Refers to a page packaged in the app's assets.
     */
    val url = "file:///android_asset/data_html/copyright.html"
}
