/*
 * Persists the ad sound switch and volume as preferences, and each setter also pushes the new
 * value to the shared AppkitAdService instance.
 */
package jp.co.valmera.appkit.ad.services

import jp.co.valmera.appkit.services.AppkitPreferenceService

object AppkitAdPreferenceService {
    // 広告のサウンド有効
    const val AD_SOUND = "settings_ad_sound"
    /**
     * Initial values are read from preferences when this object is first accessed, falling back to
     * off and 0.05.
     */
    var isAdSound = AppkitPreferenceService.getBoolean(AD_SOUND, false)
        set(value) {
            field = value
            AppkitPreferenceService.putBoolean(AD_SOUND, value)
            AppkitAdService.instance.setAdSound(value)
        }

    // 広告のサウンド音量
    private const val AD_SOUND_VOLUME = "settings_ad_sound_volume"
    var adSoundVolume = AppkitPreferenceService.getFloat(AD_SOUND_VOLUME, 0.05f)
        set(value) {
            field = value
            AppkitPreferenceService.putFloat(AD_SOUND_VOLUME, value)
            AppkitAdService.instance.setAdSoundVolume(value)
        }
}
