/*
 * Provides the AdMob side of the app's ad service. It builds one service object per interstitial
 * and rewarded spot, plus an app open service. initialize starts the SDK, applies the stored ad
 * volume and registers test devices. The class also supplies the AdMob banner views and controls
 * ad sound through the SDK's app volume and mute settings. The interstitial and rewarded services
 * all build their load requests from the companion's adRequest.
 */
package jp.co.valmera.appkit.admob.services

import android.app.Activity
import android.content.Context

import com.google.android.ads.mediationtestsuite.MediationTestSuite
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

import util.ResourceUtils

import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.ad.services.AppkitAdPreferenceService
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.ad.views.AppkitAdBannerAdView
import jp.co.valmera.appkit.admob.models.AppkitAdMobAdSpot
import jp.co.valmera.appkit.admob.views.AppkitAdMobAdaptiveBannerAdView
import jp.co.valmera.appkit.admob.views.AppkitAdMobResultBannerAdView

class AppkitAdMobService : AppkitAdService() {
    /**
     * Read once at construction, so an empty app open unit id string turns isAppOpenAd off for the
     * life of this object.
     */
    private val appOpenAdEnabled: Boolean =
        ResourceUtils.getString(R.string.AdMob_app_open_ad_unit_id).isNotEmpty()

    /**
     * This service is created whether or not appOpenAdEnabled is true.
     */
    override val appOpenAd: AppkitAdMobAppOpenAdService =
        AppkitAdMobAppOpenAdService()
    override val splashInterstitialAd: AppkitAdMobInterstitialAdService =
        AppkitAdMobInterstitialAdService(AppkitAdMobAdSpot.Interstitial)
    override val inAppInterstitialAd: AppkitAdMobInterstitialAdService =
        AppkitAdMobInterstitialAdService(AppkitAdMobAdSpot.InAppInterstitial)
    override val inAppInterstitialWithFrequencyAd: AppkitAdMobInterstitialAdService =
        AppkitAdMobInterstitialAdService(AppkitAdMobAdSpot.InAppInterstitialWithFrequency)
    override val hintRewardedAd: AppkitAdMobRewardedAdService =
        AppkitAdMobRewardedAdService(AppkitAdMobAdSpot.HintRewarded)
    override val againRewardedAd: AppkitAdMobRewardedAdService =
        AppkitAdMobRewardedAdService(AppkitAdMobAdSpot.AgainRewarded)
    override val calendarRewardedAd: AppkitAdMobRewardedAdService =
        AppkitAdMobRewardedAdService(AppkitAdMobAdSpot.CalendarRewarded)

    /**
     * Must run before ads load, because it starts the SDK, sets the volume and registers test
     * devices.
     */
    override fun initialize(context: Context) {
        MobileAds.initialize(context)
        // Restores only the stored volume and leaves the muted state alone, unlike setAdSound.
        setAdSoundVolume(AppkitAdPreferenceService.adSoundVolume)

        // Registers these ids as test devices through the SDK's request configuration, so ad
        // requests from those devices are served as test requests.
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(
                listOf(
                    "B3EEABB8EE11C2BE770B684D95219ECB",
                    "AD756D0C469A3F1C5E2B744C1B61031B",
                    "4662F4209ED2B29A5B065986FFAEDC63",
                    "19E112B7A4C2E292C12B41EE98EA507B",
                    "B890A4C79585E4A96F9EF815C44ADBF9",
                    "9DF7CC9FE240FC0D338760FED0F259CA",
                    "5897911CE3DCE5E6ADFDA14D33A04480",
                    "043EDA9B4A07613360C27DE62799AAC1",
                    "311A1EA44D8AF8F4AFC3748997795017",
                    "5CF5105E1C3ABC1832CF9B79383978D3",
                    "F23905BF71EA4D5F0400F426B6200598",
                    "03E58BDCFE797D70CA8FA2505618EBDA",
                    "943559A2A67F181CDC1976434980141E",
                    "8C873CF95FEE19CB4F8901A7B0096E10",
                    "C53485D3EC779DC2757D26B7CE144EAC",
                    "16325BE6F623E420A80064A128B624CB",
                    "DC618882AA5EC47A547BBA102DF48160",
                    "B669709354683DAB252180C21E0A7EF9",
                    "9F422C1F8F93757A3D189C954A8FB4F7",
                    "3161D03A359CB019EEA48DBF2309E844",
                    "EEA02A21D4DF5893D7F880F2A8C57F39",
                    "5E745E34CC4E0E14920AFCE01A366682",
                    "D6937A29C3CCA3EDF76A6CE1AB9E5A21",
                    "1CFEF872CF75FB2124F5C3CB9841F771",
                    "74C7CE19D979F2016FD61139DD2D4FAE",
                    "BA515C9D9EEF16C7A6A28D451368F54D",
                    "268134922F1D53213447186CFC58C7F1",
                    "F5E64C12A59CAADA80612FAE044B07E2",
                    "BD97575D85216BCE51DA1BB27FC0FE0F",
                    "B02E4386CBD81860F95DBCFAD4F20288"
                )
            ).build()
        )
    }

    /**
     * Returns the flag computed at construction rather than reading the resource again.
     */
    override val isAppOpenAd: Boolean
        get() = appOpenAdEnabled

    /**
     * This is not an override, so callers need the concrete AppkitAdMobService type to reach it.
     */
    fun launchMediationTestSuite(activity: Activity) {
        MediationTestSuite.launch(activity)
    }

    /**
     * Returns the AdMob view typed as the base banner, so callers stay independent of AdMob.
     */
    override fun newAdaptiveBannerAdView(context: Context): AppkitAdBannerAdView {
        return AppkitAdMobAdaptiveBannerAdView(context)
    }

    override fun newResultBannerAdView(context: Context): AppkitAdBannerAdView {
        return AppkitAdMobResultBannerAdView(context)
    }

    /**
     * Turning sound on always resets the volume to 0.5 and unmutes, so a stored volume of 0.8
     * becomes 0.5. Turning it off sets the volume to 0 and mutes.
     */
    override fun setAdSound(isAdSound: Boolean) {
        if (isAdSound) {
            MobileAds.setAppVolume(0.5f)
            MobileAds.setAppMuted(false)
        } else {
            MobileAds.setAppVolume(0.0f)
            MobileAds.setAppMuted(true)
        }
    }

    /**
     * Changes only the volume and never touches the muted flag, so after setAdSound(false),
     * setting 0.7 still leaves ads muted.
     */
    override fun setAdSoundVolume(adSoundVolume: Float) {
        MobileAds.setAppVolume(adSoundVolume)
    }

    companion object {
        /**
         * Builds a new request on every access, with no extras or targeting. The load calls in
         * the ad services use it.
         */
        val adRequest: AdRequest get() {
            return AdRequest.Builder()
                .build()
        }
    }
}
