/*
 * Drives the splash screen: startSplash logs the screen, arms an 8-second fallback to main
 * content, then loads either an app-open or an interstitial ad depending on AppkitAdService. Any
 * load result clears the loading flag and cancels the fallback. A shown ad navigates once its
 * callback reports anything but Showed, and a failed load navigates after one second. One job
 * field holds whichever delayed navigation is pending.
 */
package jp.co.valmera.appkit.screen

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.appkit.ad.services.AppkitAdAppOpenAdService
import jp.co.valmera.appkit.ad.services.AppkitAdInterstitialAdService
import jp.co.valmera.appkit.ad.services.AppkitAdService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppkitSplashScreenModel : AppkitScreenModel() {
    override val screenName: String
        get() {
            return routeName
        }

    private val routeName = "splash"

    /**
     * Holds the one pending delayed navigation, either the timeout or the error delay; each new
     * one cancels the previous.
     */
    private var job: Job? = null

    private var uiState by mutableStateOf(
        AppkitSplashScreenUiState()
    )
    val splashUiState: AppkitSplashScreenUiState
        get() {
            return uiState
        }
    private fun setSplashUiState(value: AppkitSplashScreenUiState) {
        uiState = value
    }

    private fun showSplashAd(activity: Activity) {
        val adService = AppkitAdService.instance
        // isAppOpenAd selects the app-open ad; otherwise the splash interstitial is used.
        if (adService.isAppOpenAd) {
            loadAppOpenAd(activity)
        } else {
            loadInterstitialAd(activity)
        }
    }

    private fun loadAppOpenAd(activity: Activity) {
        val adService = AppkitAdService.instance
        adService.appOpenAd.loadAd {
            // Every load result lands here first, ending the loading state and cancelling the
            // timeout before the state is examined.
            stopLoading()
            // The activity may have been destroyed while the ad loaded; showing or navigating on
            // it is skipped then.
            if (activity.isDestroyed) {
                return@loadAd
            }
            when (it) {
                AppkitAdAppOpenAdService.LoadState.Available,
                AppkitAdAppOpenAdService.LoadState.Loaded -> {
                    if (activity.isDestroyed) {
                        return@loadAd
                    }
                    adService.appOpenAd.showAd(activity) {
                        when (it) {
                            // Showed is an intermediate report; any other show state moves on to
                            // the main content.
                            AppkitAdAppOpenAdService.ShowState.Showed -> {
                            }
                            else -> {
                                navigateToMain(activity)
                            }
                        }
                    }
                }
                else -> onError(activity)
            }
        }
    }

    private fun loadInterstitialAd(activity: Activity) {
        val adService = AppkitAdService.instance
        adService.splashInterstitialAd.loadAd {
            stopLoading()
            if (activity.isDestroyed) {
                return@loadAd
            }
            when (it) {
                AppkitAdInterstitialAdService.LoadState.Loaded -> {
                    if (activity.isDestroyed) {
                        return@loadAd
                    }
                    // Only the interstitial path sets isShowAd, just before showing.
                    setSplashUiState(splashUiState.copy(isShowAd = true))
                    adService.splashInterstitialAd.showAd(activity) {
                        when (it) {
                            AppkitAdInterstitialAdService.ShowState.Showed -> {
                            }
                            else -> {
                                navigateToMain(activity)
                            }
                        }
                    }
                }
                // Only Failed leads to navigation here; other load states do nothing in this
                // callback.
                AppkitAdInterstitialAdService.LoadState.Failed -> onError(activity)
                else -> {}
            }
        }
    }

    private fun stopLoading() {
        job?.cancel()
        setSplashUiState(splashUiState.copy(isLoading = false))
    }

    private fun onError(activity: Activity) {
        job?.cancel()
        // Waits one second, then navigates; this replaces any pending timeout.
        job = viewModelScope.launch {
            delay(1000L)
            navigateToMain(activity)
        }
    }

    fun startSplash(activity: Activity): String {
        // Order matters: the timeout job must exist before the ad load starts, because the load
        // callback cancels it.
        val screenName = logScreen()
        // Handle a splash screen timeout.
        job?.cancel()
        // Fallback so the splash ends after 8 seconds even if no ad result arrives.
        job = viewModelScope.launch {
            delay(8000L)
            navigateToMain(activity)
        }

        showSplashAd(activity)

        return screenName
    }

    fun navigateToMain(activity: Activity) {
        // Cancels any pending delayed navigation so the same call is not repeated later.
        job?.cancel()
        // A compose activity swaps its content in place; any other activity starts
        // AppkitComposeActivity and finishes itself.
        if (activity is AppkitComposeActivity) {
            activity.showContent()
        } else {
            activity.startActivity(Intent(activity, AppkitComposeActivity::class.java))
            activity.finish()
        }
    }
}
