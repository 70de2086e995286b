/*
 * Builds an AppkitButton from an empty attribute set and checks three things: its default look,
 * the resource-id setters for text and tint, and that its click listener drops repeated clicks.
 */
package jp.co.valmera.appkit.view

import android.app.Activity
import android.graphics.Color
import java.util.concurrent.TimeUnit
import jp.co.valmera.appkit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppkitButtonTest {
    private val button = AppkitButton(
        Robolectric.buildActivity(Activity::class.java).setup().get(),
        Robolectric.buildAttributeSet().build(),
    )

    @Test
    fun showsWhiteBoldTextOnThePrimaryTintAndTakesTextAndTintIds() {
        assertEquals(Color.WHITE, button.currentTextColor)
        assertTrue(button.typeface.isBold)
        assertEquals(0xFF1E88E5.toInt(), button.backgroundTintList!!.defaultColor)
        button.textId = R.string.appkit_ok
        button.backgroundTintId = R.color.appkit_text_primary
        assertEquals("OK", button.text.toString())
        assertEquals(0xFF212121.toInt(), button.backgroundTintList!!.defaultColor)
    }

    @Test
    fun clickListenerIgnoresASecondClickWithin200ms() {
        var clicks = 0
        button.setOnClickListener { clicks++ }
        repeat(2) { button.performClick() }
        assertEquals(1, clicks)
        // The 200 ms window counts from the last accepted click. The ignored click at 0 ms does
        // not restart it, so the click at 150 ms is still dropped and the one at 200 ms passes. If
        // ignored clicks restarted the window, the last click would come only 50 ms after the
        // previous one and fail.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS)
        button.performClick()
        assertEquals(1, clicks)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        button.performClick()
        assertEquals(2, clicks)
    }
}
