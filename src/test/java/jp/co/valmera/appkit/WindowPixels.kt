/*
 * Test helper that reads one pixel of a node from a bitmap of the activity window, offset from the
 * node's top-left corner.
 */
package jp.co.valmera.appkit

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import jp.co.valmera.loupe.drawWindow

/** The colour at (x, y) inside node, as the activity's window draws it. */
fun AndroidComposeTestRule<*, *>.pixelIn(node: SemanticsNodeInteraction, x: Int, y: Int): Int {
    // Waits for idle first so the bitmap shows the settled composition.
    waitForIdle()
    val bitmap = activity.drawWindow()
    val at = node.fetchSemanticsNode().positionInWindow
    return bitmap.getPixel(at.x.toInt() + x, at.y.toInt() + y)
}
