// A stand-in for Google's Mobile Ads SDK (ad services are not rebuilt: there is no ad server here).

package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    private var configuration = RequestConfiguration.Builder().build()

    // Stored as set; no ad plays, so nothing reads them.
    private var appVolume = 1.0f
    private var appMuted = false

    /**
     * Empty, where the SDK starts its adapters and ad services.
     */
    @JvmStatic
    fun initialize(context: Context) {
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = configuration

    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        configuration = requestConfiguration
    }

    @JvmStatic
    fun setAppVolume(volume: Float) {
        appVolume = volume
    }

    @JvmStatic
    fun setAppMuted(muted: Boolean) {
        appMuted = muted
    }
}
