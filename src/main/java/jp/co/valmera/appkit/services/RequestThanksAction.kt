/*
 * A callable that logs the request text as "request/<text>" and then shows a thank-you alert in
 * the given context.
 */
package jp.co.valmera.appkit.services

import android.content.Context
import jp.co.valmera.appkit.R

class RequestThanksAction(private val text:String, private val context: Context) : () ->Unit {
    override fun invoke() {
        AppkitAnalytics.logRequest(text)
        AppkitAlertService.showAlert(context, messageId = R.string.appkit_add_request_thanks)

    }
}
