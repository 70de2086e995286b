// A stand-in for Google's Mobile Ads SDK (ad services are not rebuilt: there is no ad server here).

package com.google.android.gms.ads

import android.content.Context
import kotlin.math.roundToInt

/**
 * Width and height in dp.
 */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)

        /**
         * The width as given; the height about 15% of it, kept between 50 and 90 dp.
         */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            // Context is ignored; the SDK's height depends on the device.
            return AdSize(width, (width * 0.15f).roundToInt().coerceIn(50, 90))
        }
    }
}
