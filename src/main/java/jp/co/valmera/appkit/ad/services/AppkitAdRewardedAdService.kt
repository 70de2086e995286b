/*
 * Base rewarded video service, like the interstitial one except that the show callback also
 * carries a Boolean; this base version reports Failed with false.
 */
package jp.co.valmera.appkit.ad.services

import android.app.Activity

// 報酬動画
open class AppkitAdRewardedAdService {
    open fun loadAd(callback: ((LoadState) -> Unit)? = null) {
        callback?.invoke(LoadState.Failed)
    }

    open fun isLoaded(): Boolean {
        return false
    }

    open fun showAd(activity: Activity, callback: (ShowState, Boolean) -> Unit) {
        callback(ShowState.Failed, false)
    }

    enum class LoadState {
        Loaded,
        Failed,
    }

    enum class ShowState {
        Showed,
        Dismissed,
        Failed
    }
}
