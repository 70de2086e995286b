/*
 * Checks the audio service's saved settings and its background music player under Robolectric's
 * MediaPlayer shadow. A create listener records the player the service makes, so the tests can
 * give it a data source and read its volume, state and position. The volume and mute setters write
 * through to preference keys prefixed with the service's name.
 */
package jp.co.valmera.appkit.audio

import android.media.MediaPlayer
import jp.co.valmera.appkit.services.AppkitPreferenceService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AppkitAudioServiceTest {
    private var player: MediaPlayer? = null
    /**
     * The listener is registered after the constructor returns, so player only records a
     * MediaPlayer created afterwards. Both tests set bgmVolume before reading it.
     */
    private val service = AppkitAudioService().also { ShadowMediaPlayer.setCreateListener { created, _ -> player = created } }

    @Test
    fun volumesAndMuteAreSavedAndTheVolumeReachesThePlayer() {
        service.bgmVolume = 0.25f
        service.seVolume = 0.75f
        service.isMuteSetting = true
        assertEquals(0.25f, AppkitPreferenceService.getFloat("AppkitAudioService_bgmVolume", 0f))
        assertEquals(0.75f, AppkitPreferenceService.getFloat("AppkitAudioService_seVolume", 0f))
        assertTrue(AppkitPreferenceService.getBoolean("AppkitAudioService_isMute", false))
        // Muting does not zero the player's volume, which still reads the 0.25 set before mute was
        // turned on.
        assertEquals(0.25f, shadowOf(player).leftVolume)
    }

    @Test
    fun toggleBgmPlaysUnlessMutedThenStopsAndRewinds() {
        service.bgmVolume = 0.5f
        // The service gives its player no data source; one is set here so that start() can run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("bgm.ogg"), MediaInfo(60_000, 0))
        // The 60 000 ms in MediaInfo is the clip's duration; the data source plus prepare put the
        // shadow into the prepared state that start needs.
        player!!.setDataSource("bgm.ogg")
        player!!.prepare()
        // Mute is off here, so the toggle starts playback.
        service.toggleBgm()
        assertEquals(State.STARTED, shadowOf(player).state)
        shadowOf(player).setCurrentPosition(3_000)
        service.isMuteSetting = true
        service.toggleBgm()
        // The looper is idled so any work the second toggle posted has run before the state is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals(State.PAUSED, shadowOf(player).state)
        // The 3 000 ms position set above is back at 0, so stopping rewinds as well as pauses.
        assertEquals(0, player!!.currentPosition)
    }
}
