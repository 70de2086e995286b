/*
 * Exercises the AdMob-backed ad service that the Compose activity sets up on launch, reached
 * through the shared AppkitAdService.instance. The first test checks the start-up configuration
 * the service hands to MobileAds and the mediation test suite launch. The second shows three
 * things under Robolectric. Every ad load fails, and each failure reaches its callback only once
 * the main looper runs. Show calls on unloaded ads report Failed, except showAdIfAvailable, which
 * reports Unavailable.
 */
package jp.co.valmera.appkit.admob.services

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.google.android.gms.ads.MobileAds
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.appkit.ad.services.AppkitAdAppOpenAdService
import jp.co.valmera.appkit.ad.services.AppkitAdInterstitialAdService
import jp.co.valmera.appkit.ad.services.AppkitAdRewardedAdService
import jp.co.valmera.appkit.ad.services.AppkitAdService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppkitAdMobServiceTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    /**
     * This is a getter, so each use reads the current instance. The cast fails if a different ad
     * service implementation is installed.
     */
    private val service get() = AppkitAdService.instance as AppkitAdMobService

    @Test
    fun startedWithSavedVolumeAndTestDevices() {
        val volume = MobileAds::class.java.getDeclaredField("appVolume").apply { isAccessible = true }
        assertEquals(0.05f, volume.getFloat(null))
        // The request configuration must carry exactly thirty test device ids.
        assertEquals(30, MobileAds.getRequestConfiguration().testDeviceIds.size)

        service.launchMediationTestSuite(compose.activity)
        // The suite launch is seen through the single log entry written under this tag.
        assertEquals(1, ShadowLog.getLogsForTag("MediationTestSuite").size)
    }

    @Test
    fun loadsFailThroughTheCallbackAndNothingShows() {
        val loads = mutableListOf<Any>()
        service.inAppInterstitialAd.loadAd { loads += it }
        service.hintRewardedAd.loadAd { loads += it }
        service.appOpenAd.loadAd { loads += it }
        // No load has reported yet, because the results are delivered later on the main looper.
        assertEquals(listOf<Any>(), loads)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(
            AppkitAdInterstitialAdService.LoadState.Failed,
            AppkitAdRewardedAdService.LoadState.Failed,
            AppkitAdAppOpenAdService.LoadState.Failed,
        ), loads)
        // A failed load leaves neither ad marked as loaded.
        assertFalse(service.inAppInterstitialAd.isLoaded() || service.hintRewardedAd.isLoaded())

        val shown = mutableListOf<Any>()
        service.inAppInterstitialAd.showAd(compose.activity) { shown += it }
        service.hintRewardedAd.showAd(compose.activity) { state, _ -> shown += state }
        service.appOpenAd.showAd(compose.activity) { shown += it }
        // On an unloaded app-open ad, showAdIfAvailable reports Unavailable rather than the Failed
        // that plain showAd gives.
        service.appOpenAd.showAdIfAvailable(compose.activity) { shown += it }
        assertEquals(listOf(
            AppkitAdInterstitialAdService.ShowState.Failed,
            AppkitAdRewardedAdService.ShowState.Failed,
            AppkitAdAppOpenAdService.ShowState.Failed,
            AppkitAdAppOpenAdService.ShowState.Unavailable,
        ), shown)
        // showAdIfAvailable has started the next app-open load, so another one only hears Loading.
        service.appOpenAd.loadAd { shown += it }
        assertEquals(AppkitAdAppOpenAdService.LoadState.Loading, shown.last())
    }
}
