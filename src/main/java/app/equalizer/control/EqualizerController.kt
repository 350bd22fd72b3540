/*
 * Keeps the ten band gains, the on/off flag and the effect handles of one audio session in a
 * ViewModel, so they outlive configuration changes. onCleared releases every effect when the
 * ViewModel is discarded. The effect fields are volatile, so a handle written on one thread is
 * seen by reads on other threads.
 */
package app.equalizer.control

import android.media.audiofx.BassBoost
import android.media.audiofx.DynamicsProcessing
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import androidx.lifecycle.ViewModel
import app.equalizer.model.GainLevel

/** The equalizer's state and the sound effects it drives on one audio session. */
class EqualizerController : ViewModel() {
    @JvmField
    @Volatile
    var isEnabled = true

    /** The ten band gains in dB. */
    @JvmField
    val bandLevels = ArrayList(List(10) { 0f })

    /** The band equalizer below API 28. */
    @JvmField
    @Volatile
    var audioEffect: Equalizer? = null

    /** All effects in one from API 28. */
    @JvmField
    @Volatile
    var dynamics: DynamicsProcessing? = null

    @Volatile
    var bassBoost: BassBoost? = null

    @Volatile
    var loudnessEnhancer: LoudnessEnhancer? = null

    /**
     * Stays 0 until it is set.
     */
    var audioSessionId = 0
    val bass = GainLevel()
    val loudness = GainLevel()

    /**
     * Each effect is released and then set to null, so later ?. calls skip it and a second call
     * does nothing more.
     */
    fun releaseEffects() {
        audioEffect?.release()
        dynamics?.release()
        bassBoost?.release()
        loudnessEnhancer?.release()
        audioEffect = null
        dynamics = null
        bassBoost = null
        loudnessEnhancer = null
    }

    override fun onCleared() = releaseEffects()
}
