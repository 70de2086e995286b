/*
 * Opens the menu dialog from the top screen before every test and checks what each item does.
 * Items may hand intents to the system, push screens inside the activity, or show alerts when
 * nothing can take an intent. Started intents are read from Robolectric's shadow application,
 * where nextStartedActivity takes the oldest recorded start off its queue, so each read sees the
 * next start, or null if there is none.
 */
package jp.co.valmera.loupe.screen

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.loupe.passSplash
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    /**
     * Read from Robolectric's runtime each time. Its shadow records the activities started.
     */
    private val application get() = RuntimeEnvironment.getApplication()

    @Before
    fun openMenu() {
        // Set to false before the splash, so a test that later reads it as true knows a menu
        // action set it.
        AppkitAdService.isPassingAppOpenAd = false
        compose.passSplash()
        compose.onNodeWithContentDescription("メニュー").performClick()
        compose.waitForIdle()
    }

    private fun tap(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    private fun startedChooserTarget(): Intent {
        // Asserts that the start was a chooser and returns the intent it wraps; !! fails the test
        // if the chooser carries none.
        val chooser = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    private fun backToTop() {
        compose.onNodeWithContentDescription("戻る").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("キーボードを使って", substring = true).assertExists()
    }

    @Test
    fun inquiryAsksThenStartsSupportMail() {
        tap("お問い合わせ")
        compose.onNodeWithText("メールアプリを開いてお問い合わせしますか？").assertExists()
        // Accepting the confirm dialog marks the app-open ad to be passed and starts a mail
        // chooser.
        tap("はい")

        assertTrue(AppkitAdService.isPassingAppOpenAd)
        val mail = startedChooserTarget()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("漢字ルーペ(android jp.co.ss.loupe,Ver1.0.0)お問い合わせ", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body opens with the prompt and ends with the package and version/build. The device
        // lines between them vary and are not checked.
        assertTrue(body, body.startsWith("お問い合わせ内容をご記入ください。\n\nDevice:"))
        assertTrue(body, body.endsWith("App:jp.co.ss.loupe\nVersion:1.0.0/1"))
    }

    @Test
    fun shareStartsTextChooser() {
        tap("アプリを共有")

        val share = startedChooserTarget()
        // The share text names the app and carries its link.
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("「漢字ルーペ」を使ってみませんか？\nhttps://apps.example.com/?app_id=loupe",
            share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** A Custom Tab for url, with the app-open ad marked to be passed. */
    private fun assertOpensTab(item: String, url: String) {
        tap(item)
        val tab = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(url, tab.dataString)
        // CustomTabsIntent puts a session extra on every intent it builds, so its presence shows a
        // Custom Tab rather than a plain view intent.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertTrue(AppkitAdService.isPassingAppOpenAd)
    }

    @Test
    fun moreAppsOpensAppsPage() {
        assertOpensTab("おすすめアプリ", "https://apps.example.com/android_apps.html?app_id=jp.co.ss.loupe")
    }

    @Test
    fun privacyPolicyOpensPolicyPage() {
        assertOpensTab("プライバシーポリシー", "https://apps.example.com/privacy.html?app_id=jp.co.ss.loupe&version=1")
    }

    @Test
    fun noBrowserShowsAlertInsteadOfCrash() {
        // With activity checking on, a start that no installed activity resolves throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(application).checkActivities(true)
        tap("プライバシーポリシー")

        // Nothing is recorded, and the app shows its no-browser alert.
        assertNull(shadowOf(application).nextStartedActivity)
        assertEquals("ブラウザが見つかりません", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun copyrightShowsLocalPageAndBackReturns() {
        tap("著作権")

        compose.onNodeWithText("著作権").assertExists()
        // findWebView searches the window's views depth-first and returns the first WebView.
        val webView = findWebView(compose.activity.window.decorView)!!
        // Robolectric's WebView shadow records the last URL loaded, here a page from the app's
        // assets.
        assertEquals("file:///android_asset/data_html/copyright.html", shadowOf(webView).lastLoadedUrl)
        backToTop()
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    private fun drawsTeal(text: String): Boolean {
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val row = compose.onNodeWithText(text).fetchSemanticsNode().boundsInWindow
        // Any pixel in the row's bounds with low red and high green counts as teal, so exact
        // shades and antialiasing do not matter. The scan stops at the first hit.
        return (row.left.toInt() until row.right.toInt()).any { x ->
            (row.top.toInt() until row.bottom.toInt()).any { y ->
                bitmap.getPixel(x, y).let { Color.red(it) < 50 && Color.green(it) > 150 }
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun settingsShowsAdvancedGroupAndBackReturns() {
        tap("設定")

        compose.onNodeWithText("設定").assertExists()
        compose.onNodeWithText("詳細設定").assertExists()
        compose.onNodeWithText("戻るボタンで閉じる").assertExists()
        // Toggleables are taken in tree order, which matches the order in which their labels
        // appear.
        compose.onAllNodes(isToggleable())[0].assertIsOn()
        compose.onNodeWithText("言語").assertExists()
        compose.onNodeWithText("外観").assertExists()
        // The radio buttons carry no semantics: the selected one is drawn in the theme's teal.
        assertEquals(listOf(true, false, false), listOf("端末の設定に従う", "ライト", "ダーク").map { drawsTeal(it) })
        compose.onNodeWithText("履歴を保存する").assertExists()
        compose.onAllNodes(isToggleable())[1].assertIsOff()
        backToTop()
    }

    @Test
    fun reviewBannerOpensStoreOrAlerts() {
        // The review banner is the clickable node inside the menu dialog that carries no text,
        // which separates it from the text items.
        val review = hasClickAction() and hasAnyAncestor(isDialog()) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        compose.onNode(review).performClick()
        compose.waitForIdle()
        // With no store app to take a market link, nothing starts and an alert appears instead.
        assertNull(shadowOf(application).nextStartedActivity)
        assertEquals("Google Playを利用できません。Google Playを有効にしてください。",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        // Registering an activity with a VIEW filter for the market scheme makes the link
        // resolvable on the second try.
        val store = ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")
        val packageManager = shadowOf(application.packageManager)
        packageManager.addActivityIfNotPresent(store)
        packageManager.addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
        compose.onNodeWithContentDescription("メニュー").performClick()
        compose.onNode(review).performClick()
        val market = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        // Only the prefix is fixed; further query parameters after & may vary.
        assertTrue(market.dataString, market.dataString!!.startsWith("market://details?id=jp.co.ss.loupe&"))
    }

    @Test
    fun cancelOnlyClosesMenu() {
        tap("キャンセル")

        // Cancel closes the menu without starting anything or leaving the top screen.
        compose.onNodeWithText("お問い合わせ").assertDoesNotExist()
        assertNull(shadowOf(application).nextStartedActivity)
        compose.onNodeWithText("キーボードを使って", substring = true).assertExists()
    }
}
