package jp.co.valmera.loupe

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/**
 * The offline splash ad fails at once and the content follows 1 s later on the main looper.
 */
fun AndroidComposeTestRule<*, *>.passSplash() {
    waitForIdle()
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    waitForIdle()
}
