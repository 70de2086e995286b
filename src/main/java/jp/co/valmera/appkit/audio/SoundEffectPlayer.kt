/*
 * Plays short sounds through one SoundPool built in init with game usage and up to maxStreams
 * simultaneous streams, 10 by default. Callers refer to sounds by their own integer keys, and
 * soundIds maps these to pool ids.
 */
package jp.co.valmera.appkit.audio

import android.media.AudioAttributes
import android.media.SoundPool

/**
 * SE再生用に使う
 * 複数の音声の同時再生にSoundPoolを使う
 */
class SoundEffectPlayer constructor(maxStreams: Int = 10) {

    private var volume: Float = 0.0f
    private val soundPool: SoundPool
    private val soundIds = mutableMapOf<Int, Int>()
    private val streamIds = mutableMapOf<Int, Int>()

    init {
        val audioAttributes = AudioAttributes.Builder().apply {
            setUsage(AudioAttributes.USAGE_GAME)
            setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        }.build()

        soundPool = SoundPool.Builder().apply {
            setMaxStreams(maxStreams)
            setAudioAttributes(audioAttributes)
        }.build()
    }

    /**
     * This only affects later play calls, and streams already sounding keep their volume.
     */
    fun setVolume(volume: Float) {
        this.volume = volume
    }

    fun play(sound: Int) {
        val soundId = soundIds[sound]

        // A key with no loaded sound is ignored without any error.
        if (soundId != null) {
            // Plays at the same volume on both channels with priority 1, no loop and rate 0.99.
            // The returned stream id replaces any earlier one stored for this key.
            streamIds[sound] = soundPool.play(soundId, volume, volume, 1, 0, 0.99f)
        }
    }
}
