/*
 * Draws on AppkitTegaki's TegakiView inside a 300 dp box and checks the result by sampling pixel
 * colours at two points. The test and the view share one TegakiModel, so strokes drawn by touch
 * and the view's undo and clear buttons all change what is painted.
 */
package jp.co.valmera.appkit.tegaki.compose

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import jp.co.valmera.appkit.pixelIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppkitTegakiTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun dragDrawsAStrokeUndoRemovesTheLastAndClearRemovesAll() {
        val model = AppkitTegaki.TegakiModel()
        compose.setContent {
            Box(Modifier.size(300.dp).testTag("pad"), contentAlignment = Alignment.BottomEnd) {
                AppkitTegaki.TegakiView(model)
            }
        }
        val pad = compose.onNodeWithTag("pad")
        // Colours of two points on the pad: one on the across stroke, one on the down stroke.
        fun pixels() = listOf(compose.pixelIn(pad, 120, 50), compose.pixelIn(pad, 50, 120))
        assertEquals(listOf(Color.WHITE, Color.WHITE), pixels())
        // The first stroke runs across y = 50 from x = 20 to 200 and covers (120, 50). The second
        // runs down x = 50 from y = 80 to 200 and covers (50, 120), but it never reaches y = 50.
        pad.performTouchInput { swipe(Offset(20f, 50f), Offset(200f, 50f)) }
        pad.performTouchInput { swipe(Offset(50f, 80f), Offset(50f, 200f)) }
        assertEquals(listOf(Color.BLACK, Color.BLACK), pixels())

        // The first two clickable nodes, in tree order, are taken as undo and then clear.
        val (undo, clear) = compose.onAllNodes(hasClickAction()).let { it[0] to it[1] }
        // Undo drops only the later, downward stroke, so the point on the across stroke stays
        // black.
        undo.performClick()
        assertEquals(listOf(Color.BLACK, Color.WHITE), pixels())
        clear.performClick()
        assertEquals(listOf(Color.WHITE, Color.WHITE), pixels())
    }
}
