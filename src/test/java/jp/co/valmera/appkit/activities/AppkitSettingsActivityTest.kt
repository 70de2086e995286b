/*
 * Robolectric tests for the settings activity. start builds the activity from an intent that
 * carries the preference keys and the light status bar flag only when keys are given, sets it up,
 * and waits for Compose to settle. The first test checks the title, the status bar colour and
 * flag, and that the ad sound switch reflects the stored preference and mutes ads when toggled. It
 * also checks that back finishes the activity. The second test checks that hideBanner and
 * showBanner reach the banner view of an added ad fragment.
 */
package jp.co.valmera.appkit.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.MobileAds
import jp.co.valmera.appkit.ad.dialogs.AppkitAdFragment
import jp.co.valmera.appkit.fragments.SettingsPreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppkitSettingsActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun start(vararg keys: String): AppkitSettingsActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AppkitSettingsActivity::class.java)
        if (keys.isNotEmpty()) intent.putExtra("keys", arrayOf(*keys)).putExtra("isLightStatusBar", true)
        return Robolectric.buildActivity(AppkitSettingsActivity::class.java, intent).setup().get()
            .also { compose.waitForIdle() }
    }

    /**
     * Reads the private static appMuted field of MobileAds by reflection, passing a null receiver
     * because the field is static.
     */
    private fun adsMuted() =
        MobileAds::class.java.getDeclaredField("appMuted").apply { isAccessible = true }.getBoolean(null)

    @Test
    fun keysShowTheAdSoundSwitchAndStoreItsChange() {
        // The fragment reads the application's default preferences.
        val preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
        // commit writes synchronously, so the true value is stored before the activity is built
        // and the fragment reads it.
        preferences.edit().putBoolean("settings_ad_sound", true).commit()
        val activity = start("settings_ad_sound")

        compose.onNodeWithText("設定").assertExists()
        assertEquals(0xFF1E88E5.toInt(), activity.window.statusBarColor)
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        val fragment = activity.supportFragmentManager.fragments.single() as SettingsPreferenceFragment
        assertTrue(fragment.findPreference<SwitchPreferenceCompat>("settings_ad_sound")!!.isChecked)
        assertFalse(adsMuted())

        // With only one key passed, the first list row is the ad sound switch. Clicking it turns
        // the switch off, stores false and mutes ads.
        fragment.listView.getChildAt(0).performClick()
        assertFalse(preferences.getBoolean("settings_ad_sound", true))
        assertTrue(adsMuted())

        compose.onNodeWithContentDescription("戻る").performClick()
        assertTrue(activity.isFinishing)
        // Without keys the frame under the bar stays empty.
        assertTrue(start().supportFragmentManager.fragments.isEmpty())
    }

    /**
     * Minimal ad fragment whose view is a Compose AdaptiveBanner, giving hideBanner and showBanner
     * a banner view to act on.
     */
    class BannerFragment : AppkitAdFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            ComposeView(inflater.context).apply { setContent { AdaptiveBanner() } }
    }

    @Test
    fun hideAndShowBannerReachAdFragments() {
        val activity = start()
        val fragment = BannerFragment()
        // commitNow adds the fragment synchronously, so its banner exists before waitForIdle and
        // the visibility calls.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        compose.waitForIdle()

        activity.hideBanner()
        // Hiding leaves the banner INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, fragment.adAdaptiveBannerView!!.visibility)
        activity.showBanner()
        assertEquals(View.VISIBLE, fragment.adAdaptiveBannerView!!.visibility)
    }
}
