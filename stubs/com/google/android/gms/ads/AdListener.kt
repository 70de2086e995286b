// A stand-in for Google's Mobile Ads SDK (ad services are not rebuilt: there is no ad server here).

package com.google.android.gms.ads

/**
 * Lacks the SDK's onAdImpression callback.
 */
abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}
