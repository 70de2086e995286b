/*
 * Hosts one AdMob anchored adaptive banner sized to the full screen width, which is built and
 * loaded with the shared plain request while constructing. Its listener copies clicks and overlay
 * open and close events into AppkitAdService flags. loadAd reads isShowingAd to choose between a
 * collapsible reload and a plain one. destroy, pause and resume forward to the inner AdView.
 */
package jp.co.valmera.appkit.admob.views

import android.content.Context
import android.os.Bundle
import android.util.Size
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.util.UUID
import jp.co.valmera.appkit.AppkitApplication
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.ad.views.AppkitAdBannerAdView
import jp.co.valmera.appkit.admob.models.AppkitAdMobAdSpot
import jp.co.valmera.appkit.admob.services.AppkitAdMobService
import jp.co.valmera.appkit.services.AppkitLogger

class AppkitAdMobAdaptiveBannerAdView(context: Context) : AppkitAdBannerAdView(context) {
    private val adMobSize: AdSize
    private val adView: AdView

    init {
        // Screen width in dp is the pixel width divided by density, so a 1080 px screen at density
        // 2.75 asks for 392 dp after truncation.
        val displayMetrics = AppkitApplication.instance.resources.displayMetrics
        adMobSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            context,
            (displayMetrics.widthPixels / displayMetrics.density).toInt()
        )
        // Converts the returned dp size back to pixels for the base class. A 392 dp width at 2.75
        // becomes 1078 px, so truncation can leave it a pixel or two short of the screen width.
        size = Size(
            (adMobSize.width * displayMetrics.density).toInt(),
            (adMobSize.height * displayMetrics.density).toInt()
        )

        adView = AdView(context).apply {
            adUnitId = AppkitAdMobAdSpot.FooterCollapsibleBanner.adUnitId
            adSize = adMobSize

            // onAdOpened and onAdClosed set and clear isShowingAd around the overlay, and loadAd
            // reads that flag.
            adListener = object : AdListener() {
                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    AppkitAdService.isPassingAppOpenAd = true
                }

                override fun onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    AppkitAdService.isShowingAd = false
                }

                override fun onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    AppkitAdService.isShowingAd = true
                }
            }
            // The first load, made during construction, is always the shared non-collapsible
            // request.
            loadAd(AppkitAdMobService.adRequest)
        }
        addView(adView)
    }

    /**
     * pause, resume and destroy only forward to the AdView assigned in init, so they work from
     * construction on.
     */
    override fun destroy() {
        adView.destroy()
    }

    override fun loadAd(isCollapsible: Boolean) {
        // While an ad overlay is open, the collapsible request is skipped and the plain shared one
        // is used instead.
        if (isCollapsible && !AppkitAdService.isShowingAd) {
            // The extras go to the AdMob adapter, and "bottom" asks for a collapsible banner
            // anchored at the bottom edge.
            val extras = Bundle().apply { putString("collapsible", "bottom") }
            // A new random id is generated on each call, so repeated reloads never share one.
            extras.putString("collapsible_request_id", UUID.randomUUID().toString())

            val adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()

            adView.loadAd(adRequest)
        } else {
            adView.loadAd(AppkitAdMobService.adRequest)
        }

        // This is logged after either branch and records the caller's flag, not which request was
        // actually sent.
        AppkitLogger.log(context, "Call loadAd isCollapsible $isCollapsible")
    }

    override fun pause() {
        adView.pause()
    }

    override fun resume() {
        adView.resume()
    }
}
