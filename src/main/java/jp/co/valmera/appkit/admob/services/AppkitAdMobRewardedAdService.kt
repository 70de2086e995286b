/*
 * Loads and shows one AdMob rewarded ad for a single ad spot, keeping at most one loaded ad in a
 * field. loadAd stores the ad on success and clears it on failure. showAd displays the stored ad
 * and reports each show state together with whether the reward was earned. It sets the global
 * AppkitAdService.isShowingAd flag on while the ad is displayed. After a dismissal it starts the
 * next load itself.
 */
package jp.co.valmera.appkit.admob.services

import android.app.Activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import jp.co.valmera.appkit.AppkitApplication
import jp.co.valmera.appkit.ad.models.AppkitAdAdSpot
import jp.co.valmera.appkit.ad.services.AppkitAdRewardedAdService
import jp.co.valmera.appkit.ad.services.AppkitAdService

class AppkitAdMobRewardedAdService(private val adSpot: AppkitAdAdSpot) : AppkitAdRewardedAdService() {
    private var rewardedAd: RewardedAd? = null

    override fun isLoaded(): Boolean =
        rewardedAd != null

    override fun loadAd(callback: ((LoadState) -> Unit)?) {
        RewardedAd.load(
            AppkitApplication.instance,
            adSpot.adUnitId,
            AppkitAdMobService.adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                    callback?.invoke(LoadState.Loaded)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    rewardedAd = null
                    callback?.invoke(LoadState.Failed)
                }
            }
        )
    }

    override fun showAd(activity: Activity, callback: (ShowState, isEarnReward: Boolean) -> Unit) {
        // Set once the user earns the reward; passed along with every show-state callback.
        var isEarnReward = false
        // The field is copied to a local so the null check and show act on the same ad, even
        // though the callback below clears the field.
        val rewardedAd = this.rewardedAd

        if (rewardedAd != null) {
            rewardedAd.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Reloads without a callback before reporting Dismissed, so a later showAd
                        // can find a fresh ad once that load finishes.
                        loadAd()
                        AppkitAdService.isShowingAd = false
                        callback.invoke(ShowState.Dismissed, isEarnReward)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // On this path isShowingAd is left unchanged and no reload is started.
                        callback.invoke(ShowState.Failed, isEarnReward)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Clears the field once the ad is shown, so isLoaded turns false and this
                        // ad cannot be shown again.
                        this@AppkitAdMobRewardedAdService.rewardedAd = null
                        AppkitAdService.isShowingAd = true
                        callback.invoke(ShowState.Showed, isEarnReward)
                    }
                }

            // The lambda is the reward listener and only sets the local flag. Each callback reads
            // the flag when it fires, so Dismissed carries true only if the reward listener ran
            // before dismissal.
            rewardedAd.show(activity) { isEarnReward = true }
        } else {
            // With no ad loaded, the caller gets Failed with false at once.
            callback.invoke(ShowState.Failed, isEarnReward)
        }
    }
}
