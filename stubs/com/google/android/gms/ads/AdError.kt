// A stand-in for Google's Mobile Ads SDK (ad services are not rebuilt: there is no ad server here).

package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

open class AdError(val code: Int, val message: String, val domain: String)

/**
 * Has no cause or response info, unlike the SDK's LoadAdError.
 */
class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

/**
 * Every load ends here: code 2 is the SDK's network error. The result is posted to the main looper,
 * never given before the load call returns.
 */
internal fun postLoadFailure(onFailure: (LoadAdError) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        onFailure(LoadAdError(2, "Network Error: no ad server here.", "com.google.android.gms.ads"))
    }
}
