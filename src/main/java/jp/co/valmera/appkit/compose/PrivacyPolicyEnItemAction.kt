/*
 * Wraps an action as a function object that logs the "menu" privacy_policy event, then opens the
 * English privacy policy.
 */
package jp.co.valmera.appkit.compose

import android.content.Context
import jp.co.valmera.appkit.services.AppkitAnalytics
import jp.co.valmera.appkit.services.AppkitConnectionService

/**
 * 英語版プライバシーポリシーを開くメニュー項目
 */
private class PrivacyPolicyEnItemAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        AppkitAnalytics.logFunction("menu", "privacy_policy")
        AppkitConnectionService.openPrivacyPolicyEnglish(context)
    }
}
