/*
 * Holds a fixed set of ad spots, each an AppkitAdAdSpot built from two string resource ids.
 * AppkitAdMobService passes these spots to its interstitial and rewarded services, which read
 * adUnitId from them when loading.
 */
package jp.co.valmera.appkit.admob.models

import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.ad.models.AppkitAdAdSpot

object AppkitAdMobAdSpot {
    /**
     * AppkitAdMobService uses this spot for its splash interstitial. All three interstitial spots
     * share the same second resource.
     */
    val Interstitial =
        AppkitAdAdSpot(
            R.string.AdMob_splash_interstitial_ad_unit_id,
            R.string.admob_debug_interstitial_ad_unit_id
        )

    val InAppInterstitial =
        AppkitAdAdSpot(
            R.string.AdMob_in_app_interstitial_ad_unit_id,
            R.string.admob_debug_interstitial_ad_unit_id
        )

    val InAppInterstitialWithFrequency =
        AppkitAdAdSpot(
            R.string.AdMob_in_app_interstitial_ad_unit_id_with_frequency,
            R.string.admob_debug_interstitial_ad_unit_id
        )

    /**
     * The two footer spots share their first resource and differ only in the second, adaptive
     * versus collapsible.
     */
    val FooterAdaptiveBanner =
        AppkitAdAdSpot(
            R.string.AdMob_footer_banner_ad_unit_id,
            R.string.admob_debug_adaptive_banner_ad_unit_id
        )

    val FooterCollapsibleBanner =
        AppkitAdAdSpot(
            R.string.AdMob_footer_banner_ad_unit_id,
            R.string.admob_debug_collapsible_banner_ad_unit_id
        )

    val ResultBanner =
        AppkitAdAdSpot(R.string.AdMob_result_banner_ad_unit_id, R.string.AdMob_debug_banner_ad_unit_id)

    val DownloadBanner =
        AppkitAdAdSpot(R.string.AdMob_download_banner_ad_unit_id, R.string.AdMob_debug_banner_ad_unit_id)

    /**
     * All three rewarded spots share the same second resource.
     */
    val HintRewarded =
        AppkitAdAdSpot(R.string.AdMob_hint_rewarded_ad_unit_id, R.string.admob_debug_rewarded_ad_unit_id)

    val AgainRewarded =
        AppkitAdAdSpot(R.string.AdMob_again_rewarded_ad_unit_id, R.string.admob_debug_rewarded_ad_unit_id)

    val CalendarRewarded =
        AppkitAdAdSpot(R.string.AdMob_calendar_rewarded_ad_unit_id, R.string.admob_debug_rewarded_ad_unit_id)

    /**
     * Its first resource is the same string that AppkitAdMobService checks for emptiness to set
     * isAppOpenAd.
     */
    val AppOpen =
        AppkitAdAdSpot(R.string.AdMob_app_open_ad_unit_id, R.string.admob_debug_app_open_ad_unit_id)
}
