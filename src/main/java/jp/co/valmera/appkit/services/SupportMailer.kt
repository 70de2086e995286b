/*
 * Composes a support inquiry email and opens it through a system chooser. sendInquiry builds the
 * subject from getAppTitle plus a localized suffix, and the body from a localized text followed by
 * getDeviceInfo. sendMail then addresses the mail to support at the domain held by
 * AppkitInfoService.
 */
package jp.co.valmera.appkit.services

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import jp.co.valmera.appkit.R
import util.toResString

object SupportMailer {

    private fun sendMail(context: Context, subject: String, message: String) {
        // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps, and the recipient
        // travels in EXTRA_EMAIL rather than in the URI.
        val uri = Uri.parse("mailto:")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getSupportAddress()))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        context.startActivity(Intent.createChooser(intent, subject))
    }

    private fun getSupportAddress(): String {
        return "support@${AppkitInfoService.domain}"
    }

    fun getAppTitle(): String {
        val appLabel = R.string.appkit_app_label.toResString()
        // Yields a string shaped like Label(android <package>,Ver<version>), with no space before
        // the parenthesis.
        return "$appLabel(android ${AppkitInfoService.appPackageName},Ver${AppkitInfoService.getVersionName()})"
    }

    fun getDeviceInfo(): String {
        // The four build fields are joined with no separator between them.
        val device = Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
        val androidVer = Build.VERSION.RELEASE
        val appName = AppkitInfoService.appPackageName
        val appVer = AppkitInfoService.getVersionName() + "/" + AppkitInfoService.getVersionCode()

        return "Device:$device\nAndroid:$androidVer\nApp:$appName\nVersion:$appVer"
    }

    fun sendInquiry(context: Context) {
        val subject = getAppTitle() + R.string.appkit_inquiry.toResString()
        val message = "${R.string.appkit_inquiry_body.toResString()}\n\n${getDeviceInfo()}"
        sendMail(context, subject, message)
    }
}
