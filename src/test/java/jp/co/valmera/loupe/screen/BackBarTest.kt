/*
 * Each test builds an explicit intent with a data URI and launches it with ActivityScenario. The
 * compose rule is created empty and finds the activity's content once it is running. The launch
 * helper waits out the splash the same way passSplash does, so the top screen is showing when a
 * test starts querying.
 */
package jp.co.valmera.loupe.screen

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * AppkitComposeActivity started by another app with a data URI shows a bar back to that app.
 */
@RunWith(RobolectricTestRunner::class)
class BackBarTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun launch(uri: String): ActivityScenario<AppkitComposeActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AppkitComposeActivity::class.java)
            .setData(Uri.parse(uri))
        val scenario = ActivityScenario.launch<AppkitComposeActivity>(intent)
        compose.waitForIdle()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        compose.waitForIdle()
        return scenario
    }

    @Test
    fun barNamesTheCallingAppAndFinishesOnTap() {
        // URLEncoder turns + into %2B and % into %25. The bar therefore reads as typed only if the
        // app decodes the query exactly once; a plus read back as a space would fail here.
        launch("loupe://open?app_name=" + URLEncoder.encode("漢字+100%", "UTF-8")).use { scenario ->
            lateinit var activity: AppkitComposeActivity
            // onActivity hands over the instance, so isFinishing can be read both before and after
            // the tap.
            scenario.onActivity { activity = it }
            compose.onNodeWithText("漢字ルーペ").assertExists()
            assertFalse(activity.isFinishing)
            compose.onNodeWithText("漢字+100%に戻る").performClick()
            compose.waitForIdle()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun barWithoutAppNameNamesThePreviousApp() {
        launch("loupe://open").use {
            compose.onNodeWithText("前のアプリに戻る").assertExists()
        }
    }
}
