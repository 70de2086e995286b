/*
 * Shows a small subclass of the ad result dialog fragment on the Compose activity and inspects the
 * dialog window and its view tree. The test walks card, then vertical stack, then result frame and
 * banner slot by child index, so any change to the dialog's child order breaks it. Frame callbacks
 * are paused right after showing, which lets the scale animation be checked at its start and again
 * after 600 ms of clock.
 */
package jp.co.valmera.appkit.ad.dialogs

import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.view.descendants
import java.util.concurrent.TimeUnit
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.appkit.admob.views.AppkitAdMobResultBannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppkitAdResultDialogFragmentTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    /**
     * The only override: setResultView receives the frame that sits first in the stack and adds
     * one text view, so its place can be asserted.
     */
    class ResultDialog : AppkitAdResultDialogFragment() {
        override fun setResultView(layout: FrameLayout) = layout.addView(TextView(layout.context).apply { text = "正解" })
    }

    @Test
    fun resultViewSitsAboveTheBannerOnAWhiteCard() {
        ResultDialog().showDialog(compose.activity.supportFragmentManager)
        // Frames wait for the clock, so the pop-in is seen from its start.
        ShadowChoreographer.setPaused(true)
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog is not cancelable, so neither back nor an outside touch should dismiss it.
        assertFalse(shadowOf(dialog).isCancelable)
        val attributes = dialog.window!!.attributes
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, attributes.width)
        assertEquals(1f, attributes.dimAmount)

        // The card is the content view's first child; its white comes from a background tint list,
        // not a plain background colour.
        val card = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as FrameLayout
        assertEquals(Color.WHITE, card.backgroundTintList!!.defaultColor)
        val stack = card.getChildAt(0) as LinearLayout
        val result = stack.getChildAt(0) as FrameLayout
        assertEquals("正解", (result.getChildAt(0) as TextView).text)
        val banner = stack.descendants.filterIsInstance<AppkitAdMobResultBannerAdView>().single()
        // The banner is wrapped in the stack's third child rather than placed in the stack
        // directly.
        assertEquals(stack.getChildAt(2), banner.parent)
        val density = compose.activity.resources.displayMetrics.density
        // The 300×250 dp size is converted with the display density and truncated by toInt; at
        // density 2 that is 600×500 px.
        assertEquals((300 * density).toInt(), banner.layoutParams.width)
        assertEquals((250 * density).toInt(), banner.layoutParams.height)

        // The card pops in from a tenth of its size.
        assertEquals(0.1f, card.scaleX)
        assertEquals(0.1f, card.scaleY)
        ShadowChoreographer.setPaused(false)
        // Unpausing and then idling 600 ms of clock lets the pop-in run to its end, so it must
        // finish within that time for scale 1 to hold.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(1f, card.scaleX)
        assertEquals(1f, card.scaleY)
    }
}
