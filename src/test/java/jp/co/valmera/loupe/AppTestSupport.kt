/*
 * Helpers for the app tests: one runs the compose rule past the splash, the other renders an
 * activity's window into a bitmap for pixel checks.
 */
package jp.co.valmera.loupe

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/**
 * The offline splash ad fails at once and the content follows 1 s later on the main looper.
 */
fun AndroidComposeTestRule<*, *>.passSplash() {
    waitForIdle()
    // Two seconds cover the 1 s delay. The waitForIdle calls before and after let composition
    // settle around it.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    waitForIdle()
}

/**
 * The activity's window as drawn, also written to target/screens/<name>.png when a name is given.
 */
fun Activity.drawWindow(name: String? = null): Bitmap {
    val view = window.decorView
    // createBitmap throws if the window has not been laid out yet and is 0 wide or high.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    if (name != null) {
        val file = File("target/screens/$name.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    return bitmap
}
