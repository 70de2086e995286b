// A stand-in for Google's Mobile Ads SDK (ad services are not rebuilt: there is no ad server here).

package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.postLoadFailure

/**
 * No instance is ever made: every load fails.
 */
abstract class RewardedAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?

    abstract fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener)

    companion object {
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            adRequest: AdRequest,
            loadCallback: RewardedAdLoadCallback
        ) {
            // Even a working connection ends in failure; the SDK's load can pass an ad to
            // onAdLoaded.
            postLoadFailure { loadCallback.onAdFailedToLoad(it) }
        }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

/**
 * Never handed out: no ad earns a reward here.
 */
interface RewardItem
