/*
 * Loads and shows AdMob app-open ads and reports progress through LoadState and ShowState
 * callbacks. loadAd uses isLoadingAd to stop loads from overlapping, and it skips the request
 * while an ad is held. showAdIfAvailable and showAd pass a held ad to show, which sets a
 * full-screen callback and then displays the ad. Showing clears the held ad and sets the shared
 * AppkitAdService.isShowingAd flag. Dismissal clears the flag and starts the next load, so ads
 * cycle through load, show, dismiss and reload.
 */
package jp.co.valmera.appkit.admob.services

import android.app.Activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import jp.co.valmera.appkit.AppkitApplication
import jp.co.valmera.appkit.ad.services.AppkitAdAppOpenAdService
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.admob.models.AppkitAdMobAdSpot

/**
 * Holds at most one loaded ad for the AppOpen spot. The ad is consumed once it shows, as in the
 * interstitial service.
 */
class AppkitAdMobAppOpenAdService : AppkitAdAppOpenAdService() {
    /**
     * Only a successful load sets this, and it is cleared when that ad shows; null means no ad is
     * ready.
     */
    private var appOpenAd: AppOpenAd? = null

    // True from the start of a load until its result arrives.
    private var isLoadingAd = false

    override fun loadAd(callback: ((LoadState) -> Unit)?) {
        // Only one load runs at a time; the caller of a second one hears Loading and nothing more.
        if (isLoadingAd) {
            callback?.invoke(LoadState.Loading)
            return
        }
        // An ad already held is reported without a new load.
        if (appOpenAd != null) {
            callback?.invoke(LoadState.Available)
            return
        }

        isLoadingAd = true
        // Uses the application instance as the context, so the load is not tied to any activity.
        AppOpenAd.load(
            AppkitApplication.instance,
            AppkitAdMobAdSpot.AppOpen.adUnitId,
            AppkitAdMobService.adRequest,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    isLoadingAd = false
                    appOpenAd = ad
                    callback?.invoke(LoadState.Loaded)
                }

                // A failed load leaves appOpenAd null, because a load only starts when it is null,
                // so the next call tries again.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    isLoadingAd = false
                    callback?.invoke(LoadState.Failed)
                }
            }
        )
    }

    override fun showAdIfAvailable(activity: Activity, callback: (ShowState) -> Unit) {
        val appOpenAd = this.appOpenAd

        if (appOpenAd != null) {
            show(activity, appOpenAd, callback)
        } else {
            // Nothing to show this time; the load started here readies an ad for the next call.
            callback.invoke(ShowState.Unavailable)
            loadAd()
        }
    }

    override fun showAd(activity: Activity, callback: (ShowState) -> Unit) {
        // Local copy, so the null check and show() work on the same ad even if a callback clears
        // the field.
        val appOpenAd = this.appOpenAd

        if (appOpenAd != null) {
            show(activity, appOpenAd, callback)
        } else {
            // No ad is loaded, so this reports Failed right away and starts no load.
            callback.invoke(ShowState.Failed)
        }
    }

    /**
     * The callback is set before show(), so events from the start of the display reach it.
     */
    private fun show(activity: Activity, appOpenAd: AppOpenAd, callback: (ShowState) -> Unit) {
        appOpenAd.fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Starts the next load with no callback, so a later show can find an ad ready.
                    loadAd()
                    AppkitAdService.isShowingAd = false
                    callback.invoke(ShowState.Dismissed)
                }

                // A failed show does not touch appOpenAd or isShowingAd, so the same ad stays held
                // for a later attempt.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    callback.invoke(ShowState.Failed)
                }

                override fun onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad shows, so the same ad is never shown twice.
                    this@AppkitAdMobAppOpenAdService.appOpenAd = null
                    AppkitAdService.isShowingAd = true
                    callback.invoke(ShowState.Showed)
                }
            }

        appOpenAd.show(activity)
    }
}
