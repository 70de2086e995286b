/*
 * Checks that invoking RequestThanksAction on a running activity shows an alert with the thanks
 * message. The dialog is found through Robolectric's record of the latest alert, not through the
 * view tree.
 */
package jp.co.valmera.appkit.services

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class RequestThanksActionTest {
    @Test
    fun invokeShowsTheThanksAlert() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RequestThanksAction("齖", activity).invoke()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("リクエストありがとうございます。", shadowOf(alert).message.toString())
    }
}
