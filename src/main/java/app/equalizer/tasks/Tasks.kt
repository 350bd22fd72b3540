/*
 * Runnables that push equalizer values into the platform effects. BandLevelTask sets one band,
 * either directly on a DynamicsProcessing or through the controller, which uses DynamicsProcessing
 * on API 28+ and Equalizer below that. DynamicsGainTask sets the input gain and the first
 * multiband-compressor band. A RuntimeException from an effect is logged and not rethrown.
 */
package app.equalizer.tasks

import android.media.audiofx.DynamicsProcessing
import android.os.Build
import android.util.Log
import app.equalizer.control.EqualizerController

/**
 * Applies one band gain (dB). Kind 0: [target] is the API 28+ effect. Kind 1: [target] is the
 * controller, which stores the gain and applies it while the equalizer is on.
 */
class BandLevelTask(private val target: Any, private val band: Int, private val level: Float, val kind: Int) : Runnable {
    override fun run() {
        try {
            if (kind == 0) return applyTo(target as DynamicsProcessing)
            val controller = target as EqualizerController
            // The gain is stored before the enabled check, so it is kept while the equalizer is
            // off.
            controller.bandLevels[band] = level
            if (!controller.isEnabled) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                controller.dynamics?.let { applyTo(it) }
            } else {
                val equalizer = controller.audioEffect ?: return
                // setBandLevel takes millibels, so a gain of 4.5 dB becomes 450; bands at or above
                // the device's band count are skipped.
                if (band < equalizer.numberOfBands) equalizer.setBandLevel(band.toShort(), (level * 100).toInt().toShort())
            }
        } catch (e: RuntimeException) {
            Log.e("Equalizer", "Band $band not applied", e)
        }
    }

    private fun applyTo(dynamics: DynamicsProcessing) {
        // Channel 0's band is read, its gain changed and the result written to all channels, so
        // every channel's other band settings now come from channel 0.
        val eq = dynamics.getPreEqBandByChannelIndex(0, band)
        eq.gain = level
        dynamics.setPreEqBandAllChannelsTo(band, eq)
    }
}

/** Applies the loudness (input gain) and the bass (gain of the low band) on the API 28+ effect. */
class DynamicsGainTask(private val dynamics: DynamicsProcessing, private val loudness: Float, private val bass: Float) : Runnable {
    override fun run() {
        try {
            // Loudness is multiplied by 10 before it is used as the input gain: 1.5 becomes 15.
            dynamics.setInputGainAllChannelsTo(loudness * 10f)
            // Channel 0's first compressor band is read, its post-gain set to the bass value and
            // the result written to all channels.
            val low = dynamics.getMbcBandByChannelIndex(0, 0)
            low.postGain = bass
            dynamics.setMbcBandAllChannelsTo(0, low)
        } catch (e: RuntimeException) {
            Log.e("Equalizer", "Bass not applied", e)
        }
    }
}
