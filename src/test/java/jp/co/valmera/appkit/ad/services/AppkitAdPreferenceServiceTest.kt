/*
 * Moves the ad sound slider on the settings screen and checks that the value lands in three
 * places: the ad preference service, its preference key and the MobileAds static fields, which are
 * read by reflection. Toggling isAdSound then shows what the ads SDK gets in each case: unmuted at
 * volume 0.5, or muted at volume 0.
 */
package jp.co.valmera.appkit.ad.services

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performSemanticsAction
import com.google.android.gms.ads.MobileAds
import jp.co.valmera.appkit.screen.AppkitSettingsScreen
import jp.co.valmera.appkit.services.AppkitPreferenceService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppkitAdPreferenceServiceTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Reads a private static field of MobileAds by name, so the names passed in must match the
     * SDK's internal fields.
     */
    private fun ads(name: String) = MobileAds::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null)

    @Test
    fun adSoundIsSavedAndHandedToTheAds() {
        compose.setContent { AppkitSettingsScreen.AdSoundItemView() }
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.3f) }
        assertEquals(0.3f, AppkitAdPreferenceService.adSoundVolume, 0.001f)
        assertEquals(0.3f, AppkitPreferenceService.getFloat("settings_ad_sound_volume", 0f), 0.001f)
        assertEquals(0.3f, ads("appVolume") as Float, 0.001f)

        AppkitAdPreferenceService.isAdSound = true
        assertTrue(AppkitPreferenceService.getBoolean(AppkitAdPreferenceService.AD_SOUND, false))
        // Turning ad sound on resets the SDK volume to 0.5 instead of keeping the 0.3 the slider
        // set.
        assertEquals(false to 0.5f, ads("appMuted") to ads("appVolume"))
        AppkitAdPreferenceService.isAdSound = false
        assertFalse(AppkitPreferenceService.getBoolean(AppkitAdPreferenceService.AD_SOUND, true))
        assertEquals(true to 0f, ads("appMuted") to ads("appVolume"))
    }
}
