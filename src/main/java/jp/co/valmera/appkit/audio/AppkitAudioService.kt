/*
 * Holds the BGM and sound-effect volumes and a mute flag, and persists each change to
 * AppkitPreferenceService under keys prefixed AppkitAudioService_. Both players are created lazily
 * on first use and take the current volume at that point. After that, the volume setters push each
 * new value to them.
 */
package jp.co.valmera.appkit.audio

import android.content.Context
import android.media.AudioManager
import jp.co.valmera.appkit.AppkitApplication
import jp.co.valmera.appkit.services.AppkitPreferenceService

open class AppkitAudioService {

    var bgmVolume: Float = 0F
        set(value) {
            // The field is written before the player is touched, so if this access creates the
            // lazy player, its init already reads the new value.
            field = value
            AppkitPreferenceService.putFloat("AppkitAudioService_bgmVolume", value)
            bgmPlayer.setVolume(value)
        }
    var seVolume: Float = 0F
        set(value) {
            field = value
            AppkitPreferenceService.putFloat("AppkitAudioService_seVolume", value)
            seSoundEffectPlayer.setVolume(value)
        }
    private var isMute: Boolean = false

    private val audioManager =
        AppkitApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    protected val bgmPlayer by lazy {
        AppkitAudioPlayerService().apply {
            setVolume(bgmVolume)
            // BGM repeats until stopBgm is called.
            setLooping(true)
        }
    }

    protected val seSoundEffectPlayer by lazy {
        SoundEffectPlayer().apply {
            setVolume(seVolume)
        }
    }

    private var seSoundId = 0

    fun stopBgm() {
        bgmPlayer.stop()
    }

    fun toggleBgm() {
        // This applies the mute flag rather than flipping it: when muted it stops BGM, otherwise
        // it starts playback.
        if (isMute) {
            stopBgm()
        } else {
            bgmPlayer.play()
        }
    }

    fun playSe() {
        seSoundEffectPlayer.play(seSoundId)
    }

    /**
     * Setting this only stores and persists the flag, and playback changes the next time toggleBgm
     * is called.
     */
    var isMuteSetting: Boolean
        get() = isMute
        set(value) {
            isMute = value
            AppkitPreferenceService.putBoolean("AppkitAudioService_isMute", value)
        }
}
