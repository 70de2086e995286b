/*
 * Reads app info from the package, resources and display, and checks the launch counters kept in
 * preferences.
 */
package jp.co.valmera.appkit.services

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
class AppkitInfoServiceTest {
    @Test
    fun infoComesFromThePackageResourcesAndDisplay() {
        assertEquals("Version 1.0.0 1", AppkitInfoService.getVersionLabel())
        assertEquals("loupe", AppkitInfoService.getAppId())
        assertEquals("「漢字ルーペ」を使ってみませんか？\nhttps://apps.example.com/?app_id=loupe", AppkitInfoService.getShareMessage())
        assertEquals(800, AppkitInfoService.getDisplayWidth())
    }

    @Test
    fun launchesAreCountedPerVersionAndInTotal() {
        AppkitInfoService.setLaunchCount(41)
        AppkitInfoService.incrementLaunchCount()
        AppkitInfoService.incrementLaunchCount()
        // setLaunchCount sets the running total, so 41 plus two increments gives 43.
        assertEquals(43, AppkitPreferenceService.getInt("numberOfLaunch", 0))
        // The per-version key ends in 1, the build number in the version label, and counts only
        // the two increments.
        assertEquals(2, AppkitPreferenceService.getInt("app_launch_count_1", 0))
    }
}
