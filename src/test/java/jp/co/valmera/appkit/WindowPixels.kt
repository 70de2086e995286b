package jp.co.valmera.appkit

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule

/** The colour at (x, y) inside node, as the activity's window draws it. */
fun AndroidComposeTestRule<*, *>.pixelIn(node: SemanticsNodeInteraction, x: Int, y: Int): Int {
    waitForIdle()
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val at = node.fetchSemanticsNode().positionInWindow
    return bitmap.getPixel(at.x.toInt() + x, at.y.toInt() + y)
}
