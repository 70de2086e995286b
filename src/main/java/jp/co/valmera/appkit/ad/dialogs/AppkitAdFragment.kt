/*
 * Base fragment that hosts an adaptive banner ad inside Compose and ties the banner's pause,
 * resume and destroy to the fragment lifecycle. The AdaptiveBanner composable creates a
 * FrameLayout, has the ad service fill it, and keeps the returned view. Until that happens, the
 * show, hide and lifecycle calls do nothing.
 */
package jp.co.valmera.appkit.ad.dialogs

import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.ad.views.AppkitAdBannerAdView

open class AppkitAdFragment : Fragment(){
    /**
     * Stays null until AdaptiveBanner is first composed.
     */
    var adAdaptiveBannerView: AppkitAdBannerAdView? = null

    @Composable
    protected fun AdaptiveBanner() {
        AndroidView(factory = { context ->
            FrameLayout(context).also {
                setAdaptiveBanner(it)
            }
        })
    }

    private fun setAdaptiveBanner(fl: FrameLayout) {
        adAdaptiveBannerView = AppkitAdService.instance.setAdaptiveBannerAdView(fl)
    }

    fun hideAdaptiveBanner() {
        adAdaptiveBannerView?.visibility = View.INVISIBLE
    }

    fun showAdaptiveBanner() {
        adAdaptiveBannerView?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // The banner is released before the fragment's own teardown runs.
        adAdaptiveBannerView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adAdaptiveBannerView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adAdaptiveBannerView?.resume()
    }
}
