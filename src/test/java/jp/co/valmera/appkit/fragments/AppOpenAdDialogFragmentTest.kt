package jp.co.valmera.appkit.fragments

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.services.AppkitConnectionService
import jp.co.valmera.appkit.services.AppkitPreferenceService
import jp.co.valmera.appkit.services.AppkitReviewService
import jp.co.valmera.loupe.passSplash
import kotlin.math.roundToInt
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
class AppOpenAdDialogFragmentTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    private fun rate() = AppkitPreferenceService.getInt2("review_service_rate", -1)

    private fun showAndPress(buttonId: Int, dim: Boolean = false): android.app.Dialog {
        compose.passSplash()
        if (dim) {
            AppkitReviewService.showDialog(compose.activity, dimBackground = true)
        } else {
            AppkitConnectionService.showReviewDialog(compose.activity)
        }
        ShadowLooper.idleMainLooper()
        assertEquals(0, rate())
        val dialog = ShadowDialog.getLatestDialog()
        val button = dialog.findViewById<View>(buttonId)!!
        val root = button.parent as View
        val density = compose.activity.resources.displayMetrics.density
        assertEquals((320 * density).roundToInt(), root.layoutParams.width)
        assertEquals((396 * density).roundToInt(), root.layoutParams.height)
        val attributes = dialog.window!!.attributes
        // The black dim is full; without it the dialog keeps its theme's lighter dim.
        assertEquals(dim, attributes.dimAmount == 1f)
        assertTrue(attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)

        button.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals(1, rate())
        return dialog
    }

    @Test
    fun cancelDismissesAndSavesTheRate() {
        showAndPress(R.id.cancel_button)
        assertTrue(compose.activity.supportFragmentManager.fragments.none { it is AppOpenAdDialogFragment })
        assertEquals(null, shadowOf(compose.activity).nextStartedActivity)
    }

    @Test
    fun confirmOpensTheStoreOrTellsToEnableIt() {
        AppkitAdService.isPassingAppOpenAd = false
        showAndPress(R.id.confirm_button, dim = true)
        assertTrue(AppkitAdService.isPassingAppOpenAd)
        assertEquals(
            "Google Playを利用できません。Google Playを有効にしてください。",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message,
        )

        val market = Intent(Intent.ACTION_VIEW, Uri.parse(
            "market://details?id=jp.co.ss.loupe&hl=ja&referrer=utm_source%affliated_app_loupe"))
        val store = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } }
        shadowOf(compose.activity.packageManager).addResolveInfoForIntent(market, store)
        AppkitConnectionService.openPlayStore(compose.activity, "jp.co.ss.loupe")
        assertEquals(market.data, shadowOf(compose.activity).nextStartedActivity.data)
    }
}
