/*
 * Base activity that owns one adaptive banner ad view and ties it to the activity lifecycle. When
 * AdaptiveBanner is composed, it hands a new FrameLayout to AppkitAdService and keeps the returned
 * view. The lifecycle callbacks and hideBanner/showBanner then act on that stored view. Until
 * AdaptiveBanner has run, the field is null and those calls only reach fragments, or do nothing.
 */
package jp.co.valmera.appkit.activities

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import jp.co.valmera.appkit.ad.dialogs.AppkitAdFragment
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.ad.views.AppkitAdBannerAdView

/**
 * Appkit用Activityクラス
 */
abstract class AppkitActivity : AppCompatActivity() {
    // バナー広告View
    private var bannerAdView: AppkitAdBannerAdView? = null

    // バナー広告を有効にするかどうか
    open val isBannerEnabled: Boolean = true

    protected fun applyStatusBarColor(color: Int) {
        // The light flag is ORed into the existing flags so that other system UI flags already set
        // stay in place.
        window.statusBarColor = color
        // ステータスバーを明るい背景向けの表示にする
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * アダプティブバナー広告起動
     */
    @Composable
    protected fun AdaptiveBanner() {
        // The factory runs each time this AndroidView is created, replacing bannerAdView with the
        // view the service returns for the new FrameLayout.
        AndroidView(
            factory = { context ->
                val frameLayout = FrameLayout(context)
                bannerAdView = AppkitAdService.instance.setAdaptiveBannerAdView(frameLayout)
                frameLayout
            },
        )
    }

    /**
     * 削除
     */
    override fun onDestroy() {
        // The ad view is destroyed before the activity's own teardown.
        bannerAdView?.destroy()
        super.onDestroy()
    }

    /**
     * 保留
     */
    override fun onPause() {
        // Pausing the ad before super and resuming it after super means the ad only runs while the
        // activity is resumed.
        bannerAdView?.pause()
        super.onPause()
    }

    /**
     * 再開
     */
    override fun onResume() {
        super.onResume()
        bannerAdView?.resume()
    }

    /**
     * 広告非表示
     */
    fun hideBanner() {
        // INVISIBLE keeps the banner's layout space, so surrounding content does not shift.
        bannerAdView?.visibility = View.INVISIBLE
        // Only fragments attached directly to this activity's manager are reached; fragments of
        // other types are skipped by the safe cast.
        supportFragmentManager.fragments.forEach {
            (it as? AppkitAdFragment)?.hideAdaptiveBanner()
        }
    }

    /**
     * 広告表示
     */
    fun showBanner() {
        bannerAdView?.visibility = View.VISIBLE
        supportFragmentManager.fragments.forEach {
            (it as? AppkitAdFragment)?.showAdaptiveBanner()
        }
    }
}
