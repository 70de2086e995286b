package jp.co.valmera.appkit.services

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import util.ResourceUtils
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.activities.AppkitLocalHtmlActivity
import jp.co.valmera.appkit.ad.services.AppkitAdService

object AppkitConnectionService {
    /**
     * A blank packageName means no target app: the send intent is wrapped in a chooser instead of
     * going to one package.
     */
    enum class ShareType(val packageName:String) {
        Twitter("com.twitter.android"),
        Others("")
    }

    /**
     * With a uri, the MIME type comes from the content resolver and the uri is attached as
     * EXTRA_STREAM. Without one, the type is text/plain. title is used only as the chooser title
     * when no package is set.
     */
    private fun shareContent(context: Context, type: ShareType, title:String?, text:String?, uri: Uri?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        if (type.packageName.isNotBlank()) {
            shareIntent.setPackage(type.packageName)
        }
        if (uri != null) {
            shareIntent.type = context.contentResolver.getType(uri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        } else {
            shareIntent.type = "text/plain"
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        // Needed so startActivity works when context is not an Activity.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (type.packageName.isNotBlank()) {
            context.startActivity(shareIntent)
        } else {
            // The chooser is a new intent, so it needs its own NEW_TASK flag.
            context.startActivity(Intent.createChooser(shareIntent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun showReviewDialog(activity: AppCompatActivity) {
        AppkitReviewService.showDialog(activity)
    }

    /**
     * The mail is sent only when the user confirms the dialog.
     */
    fun openInquiry(activity: Activity) {
        AppkitAlertService.showConfirm(
            activity,
            messageId = R.string.appkit_inquiry_ask,
            okAction = {
                AppkitAdService.isPassingAppOpenAd = true
                SupportMailer.sendInquiry(activity)
            }
        )
    }

    fun openCopyright(activity: Activity) {
        AppkitAdService.isPassingAppOpenAd = true
        AppkitLocalHtmlActivity.launch(activity, R.string.appkit_copyright, "file:///android_asset/data_html/copyright.html")
    }



    /**
     * If no app can show the URL, an alert appears only when context is an Activity. Otherwise the
     * exception is dropped silently.
     */
    fun openCustomTab(context: Context, uri:String, passingAppOpenAd:Boolean = true) {
        //引数として指定されたURLをカスタムタブで開いて下さい。
        AppkitAdService.isPassingAppOpenAd = passingAppOpenAd
        val customTabsIntent = CustomTabsIntent.Builder().build()
        try {
            customTabsIntent.launchUrl(context, uri.toUri())
        } catch (ex: ActivityNotFoundException) {
            (context as? Activity)?.let {
                AppkitAlertService.showAlert(it, R.string.appkit_browser_not_found)
            }
        }

    }

    fun openAppsPage(context:Context) {
        AppkitAdService.isPassingAppOpenAd = true
        openCustomTab(context, "https://${AppkitInfoService.appsHost}/android_apps.html?app_id=${AppkitInfoService.appPackageName}")
    }

    fun openPlayStore(activity: Activity, appId: String) {
        AppkitAdService.isPassingAppOpenAd = true
        // %3D is an encoded '='. For package "a.b.quiz", the referrer reads
        // utm_source=affliated_app_quiz.
        val intent = Intent(Intent.ACTION_VIEW, "market://details?id=$appId&hl=ja&referrer=utm_source%3Daffliated_app_${AppkitInfoService.getAppId()}".toUri())
        val packageManager = activity.packageManager
        // Checks that some activity can handle the market URI, so a device without one gets an
        // alert instead of an ActivityNotFoundException.
        val queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (queryIntentActivities.size > 0) {
            activity.startActivity(intent)
        } else {
            AppkitAlertService.showAlert(activity, R.string.appkit_enable_google_play)
        }
    }

    /**
     * Same as openPlayStore, but it adds NEW_TASK because context may not be an Activity.
     */
    fun openPlayStoreFromContext(context: Context, appId: String) {
        AppkitAdService.isPassingAppOpenAd = true
        val intent = Intent(Intent.ACTION_VIEW, "market://details?id=$appId&hl=ja&referrer=utm_source%3Daffliated_app_${AppkitInfoService.getAppId()}".toUri())
        val packageManager = context.packageManager
        val queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (queryIntentActivities.size > 0) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            AppkitAlertService.showAlert(context, R.string.appkit_enable_google_play)
        }
    }

    fun openPrivacyPolicy(context:Context) {
        AppkitAdService.isPassingAppOpenAd = true
        // The version code is added so the page can tell which app build asked for it.
        openCustomTab(context, "https://${AppkitInfoService.appsHost}/privacy.html?app_id=${AppkitInfoService.appPackageName}&version=${AppkitInfoService.getVersionCode()}")
    }

    fun openPrivacyPolicyEnglish(context:Context) {
        AppkitAdService.isPassingAppOpenAd = true
        openCustomTab(context, "https://${AppkitInfoService.appsHost}/privacy_en.html?app_id=${AppkitInfoService.appPackageName}&version=${AppkitInfoService.getVersionCode()}")
    }

    /**
     * No uri is passed, so the chooser shares only the text message as text/plain.
     */
    fun shareApp(context: Context) {
        AppkitAdService.isPassingAppOpenAd = true
        shareContent(context, ShareType.Others, ResourceUtils.getString(
            R.string.appkit_share_select_app), AppkitInfoService.getShareMessage(), null)
    }
}
