package jp.co.valmera.appkit.services

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.loupe.passSplash
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppkitReviewServiceTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    @Test
    fun clearAsksPlayForAReviewOncePerRun() {
        compose.passSplash()
        repeat(2) {
            compose.onNode(hasSetTextAction()).performTextInput("漢")
            compose.onNodeWithContentDescription("クリア").performClick()
            // Play's review flow fails here (no store) once the looper runs.
            ShadowLooper.idleMainLooper()
            compose.waitForIdle()
        }
        assertEquals(1, ShadowLog.getLogsForTag("AppkitComposeActivity").count { it.msg == "Call inAppReview" })
    }
}
