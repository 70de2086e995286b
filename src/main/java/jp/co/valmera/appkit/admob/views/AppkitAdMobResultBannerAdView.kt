/*
 * Shows one fixed 300×250 dp AdMob medium rectangle for the result ad spot, loaded once with the
 * shared request while constructing. It has no loadAd override. Its listener only raises
 * isPassingAppOpenAd on a click and never changes isShowingAd. Lifecycle calls go straight to the
 * AdView.
 */
package jp.co.valmera.appkit.admob.views

import android.content.Context
import android.util.Size
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import util.DensityUtil
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.ad.views.AppkitAdBannerAdView
import jp.co.valmera.appkit.admob.models.AppkitAdMobAdSpot
import jp.co.valmera.appkit.admob.services.AppkitAdMobService

class AppkitAdMobResultBannerAdView(context: Context) : AppkitAdBannerAdView(context) {
    private val adView: AdView

    init {
        // The reported size is the medium rectangle's 300×250 dp converted to pixels, so it
        // matches the adSize set below.
        size = Size(DensityUtil.dpToPx(300f), DensityUtil.dpToPx(250f))

        adView = AdView(context).apply {
            adUnitId = AppkitAdMobAdSpot.ResultBanner.adUnitId
            adSize = AdSize.MEDIUM_RECTANGLE

            adListener = object : AdListener() {
                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    AppkitAdService.isPassingAppOpenAd = true
                }
            }
            loadAd(AppkitAdMobService.adRequest)
        }
        addView(adView)
    }

    override fun destroy() {
        adView.destroy()
    }

    override fun pause() {
        adView.pause()
    }

    override fun resume() {
        adView.resume()
    }
}
