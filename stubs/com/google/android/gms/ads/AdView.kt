// A stand-in for Google's Mobile Ads SDK (ad services are not rebuilt: there is no ad server here).

package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

/**
 * Stays empty: each load reports its failure to adListener.
 */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    fun loadAd(adRequest: AdRequest) {
        postLoadFailure { adListener?.onAdFailedToLoad(it) }
    }

    /**
     * Empty, where the SDK pauses, resumes or frees the ad.
     */
    fun pause() {}
    fun resume() {}
    fun destroy() {}
}
