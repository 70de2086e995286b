/*
 * Converts dp to whole pixels using the application's display density; the two extensions are
 * alternative spellings of the same call.
 */
package util

import jp.co.valmera.appkit.AppkitApplication

/**
 * dp to pixels at the display's density, rounded to the nearest pixel.
 */
object DensityUtil {
    fun dpToPx(dp: Float): Int {
        val density = AppkitApplication.instance.resources.displayMetrics.density
        // At density 2.75, 10 dp gives 27.5, which rounds to 28.
        return Math.round(dp * density)
    }
}

val Float.dp: Int get() = DensityUtil.dpToPx(this)

fun Float.toPx(): Int = DensityUtil.dpToPx(this)
