/*
 * Follows the Compose activity's splash when its ad fails, as ad loads do under Robolectric. The
 * adaptive banner is found in the window's view tree, and its parent is taken as the strip that
 * holds it. The test checks that the strip stays collapsed while the splash lasts, that the splash
 * ends between 900 and 1100 ms, and that the strip then appears. setAdVisible and
 * setAdContainerVisible are then seen to act on the banner and the strip separately.
 */
package jp.co.valmera.appkit.screen

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.core.view.descendants
import com.google.android.gms.ads.AdView
import java.util.concurrent.TimeUnit
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.admob.views.AppkitAdMobAdaptiveBannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppkitSplashScreenModelTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    @Test
    fun failedSplashAdShowsContentAndBannerAfterOneSecond() {
        val activity = compose.activity
        // single() requires exactly one adaptive banner in the whole window.
        val banner = (activity.window.decorView as ViewGroup).descendants
            .filterIsInstance<AppkitAdMobAdaptiveBannerAdView>().single()
        val strip = banner.parent as FrameLayout
        // The failed load has ended the loading; the ad strip stays collapsed under the splash.
        compose.onNodeWithText("Now Loading...").assertDoesNotExist()
        assertEquals(View.GONE, strip.visibility)

        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS)
        assertTrue(activity.viewModel.state.isSplash)
        // At 900 ms the splash is still up; the next 200 ms cross the one-second mark.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        compose.waitForIdle()
        assertFalse(activity.viewModel.state.isSplash)

        // The adaptive banner spans the width, 10 dp below the top of its grey strip.
        val density = activity.resources.displayMetrics.density
        assertEquals(View.VISIBLE, strip.visibility)
        // The strip's background is a GradientDrawable with a solid grey fill.
        assertEquals(0xFFE0E0E0.toInt(), (strip.background as GradientDrawable).color!!.defaultColor)
        val params = banner.layoutParams as FrameLayout.LayoutParams
        assertEquals(activity.resources.displayMetrics.widthPixels, params.width)
        // The 10 dp margin is converted with density and truncated; at density 2 it is 20 px.
        assertEquals((10 * density).toInt(), params.topMargin)

        activity.setAdVisible(false)
        // Hiding the ad makes the banner INVISIBLE, which keeps its space, while hiding the
        // container sets the strip to GONE, which collapses it.
        assertEquals(View.INVISIBLE, banner.visibility)
        activity.setAdContainerVisible(false)
        assertEquals(View.GONE, strip.visibility)

        // A click on the banner lets the next return to the app pass without an app-open ad.
        AppkitAdService.isPassingAppOpenAd = false
        // The ad listener is called directly, so no real click or loaded ad is needed.
        banner.descendants.filterIsInstance<AdView>().single().adListener!!.onAdClicked()
        assertTrue(AppkitAdService.isPassingAppOpenAd)
    }
}
