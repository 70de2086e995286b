/*
 * Launches the splash activity through a Compose rule and checks that it shows the version label,
 * the logo and the loading text. It then presses back, which should start the main Compose
 * activity and put the splash into finishing.
 */
package jp.co.valmera.appkit.activities

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppkitSplashActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitSplashActivity>()

    @Test
    fun showsSplashAndBackMovesToMainScreen() {
        compose.onNodeWithText("Version 1.0.0 1").assertExists()
        compose.onNodeWithContentDescription("logo").assertExists()
        compose.onNodeWithText("Now Loading...").assertExists()

        // The back press goes through the activity's dispatcher on its own thread via onActivity,
        // so any registered back callback handles it.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        // Robolectric only records started intents, so the next one is read from the shadow
        // instead of waiting for a new activity.
        val started = shadowOf(compose.activity).nextStartedActivity
        assertEquals(AppkitComposeActivity::class.java.name, started.component?.className)
        assertTrue(compose.activity.isFinishing)
    }
}
