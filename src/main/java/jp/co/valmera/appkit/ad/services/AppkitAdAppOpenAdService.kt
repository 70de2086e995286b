/*
 * Base app-open ad service: loading and both show methods report Failed at once, and subclasses
 * override them to report the nested LoadState and ShowState values.
 */
package jp.co.valmera.appkit.ad.services

import android.app.Activity

// 広告のあるアプリ起動画面（アプリの起動時に広告が表示されるもの）
open class AppkitAdAppOpenAdService {
    open fun loadAd(callback: ((LoadState) -> Unit)? = null) {
        // A null callback means the failure goes unreported.
        callback?.invoke(LoadState.Failed)
    }

    // 表示可能なら表示する
    open fun showAdIfAvailable(activity: Activity, callback: (ShowState) -> Unit) {
        callback(ShowState.Failed)
    }

    // 必ず表示する
    open fun showAd(activity: Activity, callback: (ShowState) -> Unit) {
        callback(ShowState.Failed)
    }

    enum class LoadState {
        Loading,
        Available,
        Loaded,
        Failed
    }

    enum class ShowState {
        Showing,
        Unavailable,
        Dismissed,
        Failed,
        Showed
    }
}
