/*
 * Central ad service: the companion builds one instance by reflection from a class name stored as
 * a string resource, and that subclass supplies the real ad slots, banner views and sound
 * settings. Each slot defaults to a base service that reports failure, and the two set methods
 * attach a banner view to a FrameLayout with a tiled background.
 */
package jp.co.valmera.appkit.ad.services

import android.content.Context
import android.widget.FrameLayout
import util.ResourceUtils
import util.dp
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.ad.views.AppkitAdBannerAdView

open class AppkitAdService {
    companion object {
        // 実装クラス名はリソースから取得してリフレクションで生成する
        val instance: AppkitAdService = Class.forName(ResourceUtils.getString(R.string.appkit_ad_service)).getDeclaredConstructor().newInstance() as AppkitAdService

        var isShowingAd = false
        var isPassingAppOpenAd = false
    }
    open val isAppOpenAd = false

    open val appOpenAd = AppkitAdAppOpenAdService()

    open val splashInterstitialAd = AppkitAdInterstitialAdService()
    open val inAppInterstitialAd = AppkitAdInterstitialAdService()
    open val inAppInterstitialWithFrequencyAd = AppkitAdInterstitialAdService()

    open val hintRewardedAd = AppkitAdRewardedAdService()
    open val againRewardedAd = AppkitAdRewardedAdService()
    open val calendarRewardedAd = AppkitAdRewardedAdService()

    open fun initialize(context: Context) {
    }

    open fun newAdaptiveBannerAdView(context: Context): AppkitAdBannerAdView {
        return AppkitAdBannerAdView(context)
    }

    // リザルトバナー
    open fun newResultBannerAdView(context: Context): AppkitAdBannerAdView {
        return AppkitAdBannerAdView(context)
    }

    // 全体の広告のサウンド有効設定
    open fun setAdSound(isAdSound: Boolean) {
    }

    // 全体の広告のサウンド音量設定
    open fun setAdSoundVolume(adSoundVolume: Float) {
    }

    // 広告をparentの一番したに追加する
    fun setAdaptiveBannerAdView(parent: FrameLayout): AppkitAdBannerAdView {
        val adView = newAdaptiveBannerAdView(parent.context)
        // The LayoutParams take the view's own size, so the banner is laid out at exactly its
        // reported width and height.
        val size = adView.size
        parent.setBackgroundResource(R.drawable.appkit_ad_background_banner_repeat)
        val layoutParams = FrameLayout.LayoutParams(size.width, size.height)
        // Only a 10 dp top margin separates this banner from the content above.
        layoutParams.setMargins(0, 10f.dp, 0, 0)
        parent.addView(adView, layoutParams)

        return adView
    }

    // 広告をparentの一番したに追加する
    fun setResultBannerAdView(parent: FrameLayout): AppkitAdBannerAdView {
        val adView = newResultBannerAdView(parent.context)
        val size = adView.size
        parent.setBackgroundResource(R.drawable.appkit_ad_background_banner_repeat)
        val layoutParams = FrameLayout.LayoutParams(size.width, size.height)
        layoutParams.setMargins(8f.dp, 8f.dp, 8f.dp, 8f.dp)
        parent.addView(adView, layoutParams)

        return adView
    }
}
