/*
 * Wraps one MediaPlayer for background music. It gives the same volume to both channels and stops
 * by pausing and rewinding rather than calling MediaPlayer.stop.
 */
package jp.co.valmera.appkit.audio

import android.media.MediaPlayer

/**
 * BGM player over MediaPlayer.
 */
class AppkitAudioPlayerService {
    private val mediaPlayer = MediaPlayer()

    fun setVolume(volume: Float) {
        mediaPlayer.setVolume(volume, volume)
    }

    fun setLooping(looping: Boolean) {
        mediaPlayer.isLooping = looping
    }

    fun play() {
        mediaPlayer.start()
    }

    /**
     * Pauses and rewinds, so the next play starts from the beginning.
     */
    fun stop() {
        mediaPlayer.pause()
        mediaPlayer.seekTo(0)
    }
}
