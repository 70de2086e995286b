/*
 * Shows the review dialog in one of two ways, presses one of its buttons and checks what is saved
 * and opened. It is shown either directly with a full dim or through the connection service.
 * showAndPress holds the shared path: the rate reads 0 while the dialog is up and 1 after either
 * button, and the button's parent is sized 320×396 dp. The confirm test then sees the store launch
 * fail with an alert, and succeed once the market intent has a resolver.
 */
package jp.co.valmera.appkit.services

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.loupe.passSplash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppkitReviewServiceTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    /**
     * The default of -1 tells an unwritten rate apart from a saved 0.
     */
    private fun rate() = AppkitPreferenceService.getInt("review_service_rate", -1)

    private fun showAndPress(buttonId: Int, dim: Boolean) {
        compose.passSplash()
        if (dim) AppkitReviewService.showDialog(compose.activity, true)
        else AppkitConnectionService.showReviewDialog(compose.activity)
        ShadowLooper.idleMainLooper()
        // Showing the dialog already writes 0, before any button is pressed.
        assertEquals(0, rate())
        val dialog = ShadowDialog.getLatestDialog()
        val button = dialog.findViewById<View>(buttonId)!!
        val size = (button.parent as View).layoutParams
        val density = compose.activity.resources.displayMetrics.density
        // The dp sizes are rounded rather than truncated; at density 2, 320×396 dp is 640×792 px.
        assertEquals(Math.round(320 * density) to Math.round(396 * density), size.width to size.height)
        // The black dim is full; without it the dialog keeps its theme's lighter dim.
        assertEquals(dim, dialog.window!!.attributes.dimAmount == 1f)

        button.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // Either button saves the rate as 1, and the dialog is dismissed.
        assertEquals(1, rate())
    }

    @Test
    fun cancelDismissesAndSavesTheRate() = showAndPress(R.id.cancel_button, dim = false)

    @Test
    fun confirmOpensTheStoreOrTellsToEnableIt() {
        AppkitAdService.isPassingAppOpenAd = false
        showAndPress(R.id.confirm_button, dim = true)
        // Confirm opens the store path and sets the flag so the return to the app skips the
        // app-open ad.
        assertTrue(AppkitAdService.isPassingAppOpenAd)
        val alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // With nothing able to handle the market intent, an alert asks for the store to be enabled
        // instead.
        assertEquals("Google Playを利用できません。Google Playを有効にしてください。", alert.message)

        val market = Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=jp.co.ss.loupe&hl=ja&referrer=utm_source%3Daffliated_app_loupe"))
        // An empty ResolveInfo is enough for the package manager to treat the intent as
        // resolvable.
        shadowOf(compose.activity.packageManager).addResolveInfoForIntent(market, ResolveInfo())
        AppkitConnectionService.openPlayStore(compose.activity, "jp.co.ss.loupe")
        // Only the uri is compared; openPlayStore builds it from the package name with language
        // and referrer parameters added.
        assertEquals(market.data, shadowOf(compose.activity).nextStartedActivity.data)
    }
}
