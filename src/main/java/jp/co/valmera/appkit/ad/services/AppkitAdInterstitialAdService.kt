/*
 * Base full-screen ad service that reports Failed for load and show and false from isLoaded;
 * subclasses override these three methods with real behaviour.
 */
package jp.co.valmera.appkit.ad.services

import android.app.Activity

// 全画面広告
open class AppkitAdInterstitialAdService {
    open fun loadAd(callback: ((LoadState) -> Unit)? = null) {
        callback?.invoke(LoadState.Failed)
    }

    open fun isLoaded(): Boolean {
        return false
    }

    open fun showAd(activity: Activity, callback: (ShowState) -> Unit) {
        callback(ShowState.Failed)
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
