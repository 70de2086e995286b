// A stand-in for Google's mediation test suite, a tool of its Mobile Ads SDK (there is no ad server
// here, so there is nothing to test).

package com.google.android.ads.mediationtestsuite

import android.content.Context
import android.util.Log

object MediationTestSuite {
    /**
     * Opens nothing; only logs that it was asked to.
     */
    @JvmStatic
    fun launch(context: Context) {
        // The SDK's launch opens the suite's own screen instead.
        Log.i("MediationTestSuite", "The mediation test suite is not available in this build.")
    }
}
