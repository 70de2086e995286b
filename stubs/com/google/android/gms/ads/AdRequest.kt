// A stand-in for Google's Mobile Ads SDK (ad services are not rebuilt: there is no ad server here).

package com.google.android.gms.ads

import android.os.Bundle

/**
 * Holds nothing, unlike the SDK's request with its extras.
 */
class AdRequest private constructor() {
    class Builder {
        /**
         * Accepted and dropped: no ad server reads the extras.
         */
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder {
            return this
        }

        fun build(): AdRequest = AdRequest()
    }
}
