/*
 * Loads and shows one AdMob interstitial for a single ad spot, keeping at most one loaded ad in a
 * field. loadAd requests an ad with the spot's unit id and the shared request, storing the ad on
 * success and clearing it on failure. showAd displays the stored ad, reports Showed, Dismissed or
 * Failed to the caller, and sets the global AppkitAdService.isShowingAd flag on while the ad is
 * displayed. After a dismissal it starts the next load itself, so callers only need to load once
 * up front.
 */
package jp.co.valmera.appkit.admob.services

import android.app.Activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import jp.co.valmera.appkit.AppkitApplication
import jp.co.valmera.appkit.ad.models.AppkitAdAdSpot
import jp.co.valmera.appkit.ad.services.AppkitAdInterstitialAdService
import jp.co.valmera.appkit.ad.services.AppkitAdService

class AppkitAdMobInterstitialAdService(private val adSpot: AppkitAdAdSpot) : AppkitAdInterstitialAdService() {
    private var interstitialAd: InterstitialAd? = null

    override fun isLoaded(): Boolean =
        interstitialAd != null

    /**
     * The load is asynchronous, so isLoaded stays false until onAdLoaded runs.
     */
    override fun loadAd(callback: ((LoadState) -> Unit)?) {
        InterstitialAd.load(
            AppkitApplication.instance,
            adSpot.adUnitId,
            AppkitAdMobService.adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    callback?.invoke(LoadState.Loaded)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    callback?.invoke(LoadState.Failed)
                }
            }
        )
    }

    override fun showAd(activity: Activity, callback: (ShowState) -> Unit) {
        // The field is copied to a local so the null check and show act on the same ad, even
        // though the callback below clears the field.
        val interstitialAd = this.interstitialAd

        if (interstitialAd != null) {
            interstitialAd.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Reloads without a callback before reporting Dismissed, so a later showAd
                        // can find a fresh ad once that load finishes.
                        loadAd()
                        AppkitAdService.isShowingAd = false
                        callback.invoke(ShowState.Dismissed)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // On this path isShowingAd is left unchanged and no reload is started.
                        callback.invoke(ShowState.Failed)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Clears the field once the ad is shown, so isLoaded turns false and a
                        // second showAd cannot reuse this ad.
                        this@AppkitAdMobInterstitialAdService.interstitialAd = null
                        AppkitAdService.isShowingAd = true
                        callback.invoke(ShowState.Showed)
                    }
                }

            interstitialAd.show(activity)
        } else {
            // With no ad loaded, the caller gets Failed at once.
            callback.invoke(ShowState.Failed)
        }
    }
}
