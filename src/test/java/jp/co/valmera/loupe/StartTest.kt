/*
 * Launches AppkitComposeActivity through the compose rule and checks, at each stage, both the
 * composed text and the view model's isSplash flag.
 */
package jp.co.valmera.loupe

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import java.time.Duration
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.appkit.services.AppkitPreferenceService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as its launcher does: the splash, the failed offline ad, then the top screen.
 * Writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    @Test
    fun startShowsSplashThenTopScreen() {
        compose.onNodeWithText("Version 1.0.0 1").assertExists()
        compose.onNodeWithContentDescription("logo").assertExists()
        // The launch counter is kept in preferences and reads 1 after this first start of a fresh
        // test app.
        assertEquals(1, AppkitPreferenceService.getInt("numberOfLaunch", 0))
        // The offline ad load has failed by now: loading stops, the splash stays 1 s more.
        compose.onNodeWithText("Now Loading...").assertDoesNotExist()
        assertTrue(compose.activity.viewModel.state.isSplash)

        // Idling the main looper for 2 s runs the delayed end of the splash. waitForIdle then lets
        // the top screen compose before it is queried.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        compose.waitForIdle()

        assertFalse(compose.activity.viewModel.state.isSplash)
        compose.onNodeWithText("漢字ルーペ").assertExists()
        compose.onNodeWithText("キーボードを使って", substring = true).assertExists()

        // Drawing relies on the native graphics mode set on the class.
        compose.activity.drawWindow("start")
    }
}
