package jp.co.valmera.appkit.services

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.core.view.descendants
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.appkit.activities.AppkitLocalHtmlActivity
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.loupe.passSplash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppkitConnectionServiceTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    @Test
    fun copyrightOpensTheLocalPage() {
        // passSplash moves the activity past the splash before the service is used.
        compose.passSplash()
        AppkitAdService.isPassingAppOpenAd = false
        AppkitConnectionService.openCopyright(compose.activity)
        assertTrue(AppkitAdService.isPassingAppOpenAd)

        val intent = shadowOf(compose.activity).nextStartedActivity
        // Recorded intents are not started by Robolectric, so the page activity is built and set
        // up from the intent by hand.
        val page = Robolectric.buildActivity(AppkitLocalHtmlActivity::class.java, intent).setup().get()
        compose.onNodeWithText("著作権").assertExists()
        val webView = (page.window.decorView as ViewGroup).descendants.filterIsInstance<WebView>().single()
        // The page is loaded from the app's assets, under the data_html folder.
        assertEquals("file:///android_asset/data_html/copyright.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun inquiryAsksBeforeTheMail() {
        compose.passSplash()
        AppkitConnectionService.openInquiry(compose.activity)
        // The inquiry first shows a confirmation alert, and the mail intent is sent only after its
        // positive button.
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("メールアプリを開いてお問い合わせしますか？", shadowOf(alert).message)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The looper is idled so the click's handling has run before the started activity is read.
        ShadowLooper.idleMainLooper()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(
            listOf(Intent.ACTION_SENDTO, "mailto:", "support@example.com"),
            listOf(mail.action, mail.dataString, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single()),
        )
    }

    @Test
    fun shareAndStoreOpenFromTheApplicationContext() {
        // An Application context is passed, so the started intents are read from the application's
        // shadow rather than the activity's.
        val app = compose.activity.application
        AppkitConnectionService.shareApp(app)
        @Suppress("DEPRECATION")
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Sharing also goes through a chooser, and the wrapped intent shares plain text.
        assertEquals("text/plain", share.type)

        // With a store app installed, the store page opens.
        val store = ComponentName("store", "store.Store")
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        // An implicit VIEW intent only resolves to a filter that has the DEFAULT category as well
        // as the market scheme.
        shadowOf(app.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addDataScheme("market")
            addCategory(Intent.CATEGORY_DEFAULT)
        })
        AppkitConnectionService.openPlayStoreFromContext(app, "x")
        // The package name passed in becomes the id query parameter of the store uri.
        assertEquals("x", shadowOf(app).nextStartedActivity.data!!.getQueryParameter("id"))
    }
}
