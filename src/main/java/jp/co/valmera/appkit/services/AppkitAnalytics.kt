/*
 * Sends screen-view events to Firebase Analytics, naming screens, feature uses and requests with
 * slash-separated paths. Every call does nothing while firebaseAnalytics is null.
 */
package jp.co.valmera.appkit.services

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AppkitAnalytics {
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * The same value is stored as both screen name and screen class.
     */
    fun logScreenView(value:String) {
        firebaseAnalytics?.let{
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, value)
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, value)
            it.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
    }

    //画面表示のログ
    fun logScreen(screen:String) {
        logScreenView("ss/screen/$screen")
    }

    //機能の利用のログ
    fun logFunction(screen:String, function:String) {
        // For example, logFunction("main", "share") logs "ss/function/main/share".
        logScreenView("ss/function/$screen/$function")
    }

    fun logRequest(value: String) {
        logScreenView("request/$value")
    }
}
