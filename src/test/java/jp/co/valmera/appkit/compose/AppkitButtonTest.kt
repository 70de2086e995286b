/*
 * Checks that each AppkitButton variant runs its action once per tap and drops a tap that comes
 * within 400 ms of the last accepted one. The Compose main clock is driven by hand so that tap
 * times are exact.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import jp.co.valmera.appkit.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppkitButtonTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun eachButtonRunsItsActionOnceAndIgnoresTapsWithin400ms() {
        val taps = IntArray(5)
        compose.setContent {
            Column {
                AppkitButton.painterButton(painter = painterResource(R.drawable.appkit_ic_eraser_36)) { taps[0]++ }
                AppkitButton.vectorButton(imageVector = Icons.Rounded.Add) { taps[1]++ }
                AppkitButton.textButton("送る") { taps[2]++ }
                AppkitButton.tegakiClear { taps[3]++ }
                AppkitButton.tegakiUndo { taps[4]++ }
            }
        }
        // With auto-advance off, time moves only through explicit advances and the clicks' own
        // steps.
        compose.mainClock.autoAdvance = false
        // Nodes with a click action are taken in composition order, with one tap each.
        repeat(5) { compose.onAllNodes(hasClickAction())[it].performClick() }
        assertEquals(listOf(1, 1, 1, 1, 1), taps.toList())

        // Each tap takes 16 ms of the clock: the second lands 16 ms, the third 332 ms after the first.
        compose.mainClock.advanceTimeBy(500)
        val text = compose.onNodeWithText("送る")
        text.performClick().performClick()
        compose.mainClock.advanceTimeBy(300)
        text.performClick()
        // Of the three taps after the 500 ms gap, only the first counts, since 16 ms and 332 ms
        // are both under 400 ms.
        assertEquals(2, taps[2])
        compose.mainClock.advanceTimeBy(100)
        text.performClick()
        // This tap lands 448 ms after the accepted one (332 + 16 + 100), past the window, so it
        // counts.
        assertEquals(3, taps[2])
    }
}
