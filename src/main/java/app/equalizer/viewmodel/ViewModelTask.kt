/*
 * Rebuilds the audio effects on the controller's session from its stored band levels, bass and
 * loudness. It releases the controller's previous effects first. On API 28 and later it builds one
 * DynamicsProcessing with a ten-band pre-equalizer and a two-band multiband compressor, and hands
 * the loudness and bass values to DynamicsGainTask. Below API 28 it uses a separate Equalizer,
 * BassBoost and LoudnessEnhancer. Every effect it creates is stored back on the controller, so a
 * later run can release it.
 */
package app.equalizer.viewmodel

import android.media.audiofx.BassBoost
import android.media.audiofx.DynamicsProcessing
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.os.Build
import android.util.Log
import app.equalizer.control.EqualizerController
import app.equalizer.tasks.DynamicsGainTask

/** Kind 0: attaches the sound effects to the controller's audio session, with its stored values. */
class ViewModelTask(private val model: EqualizerController, val kind: Int) : Runnable {
    override fun run() {
        // Runs before any new effect is created, so the controller's old effects are released
        // before the new ones replace them.
        model.releaseEffects()
        val session = model.audioSessionId
        // A RuntimeException from any step is caught below and only logged. On the API 28 path
        // nothing is stored, because dynamics is assigned last. On the older path, effects
        // assigned before the failing step stay on the controller.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The Builder arguments are: variant, 2 channels, pre-EQ on with 10 bands,
                // multiband compressor on with 2 bands, post-EQ off with 0 bands, and limiter off.
                val config = DynamicsProcessing.Config.Builder(
                    DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 2, true, 10, true, 2, false, 0, false,
                ).build()
                val dynamics = DynamicsProcessing(0, session, config)
                // Each of the ten cutoffs becomes one pre-EQ band at the same index as bandLevels,
                // so bandLevels needs at least ten entries. When the equalizer is switched off,
                // every band gets 0 dB, so the chain stays attached but flat.
                CUTOFFS.forEachIndexed { band, cutoff ->
                    val gain = if (model.isEnabled) model.bandLevels[band] else 0f
                    dynamics.setPreEqBandAllChannelsTo(band, DynamicsProcessing.EqBand(true, cutoff, gain))
                }
                // The compressor bands are read from channel 0, given new cutoffs and written back
                // to all channels. The result is band 0 up to 150 Hz and band 1 up to 20000 Hz.
                val low = dynamics.getMbcBandByChannelIndex(0, 0)
                low.cutoffFrequency = 150f
                dynamics.setMbcBandAllChannelsTo(0, low)
                val high = dynamics.getMbcBandByChannelIndex(0, 1)
                high.cutoffFrequency = 20000f
                dynamics.setMbcBandAllChannelsTo(1, high)
                // Runs synchronously on this thread with the current loudness and bass, before the
                // effect is enabled.
                DynamicsGainTask(dynamics, model.loudness.current, model.bass.current).run()
                dynamics.enabled = true
                model.dynamics = dynamics
            } else {
                val equalizer = Equalizer(0, session)
                equalizer.enabled = model.isEnabled
                // Sets at most ten bands and never more than the device offers. For example, a
                // device with 5 bands gets bands 0 to 4 from bandLevels[0] to bandLevels[4].
                for (band in 0 until minOf(10, equalizer.numberOfBands.toInt())) {
                    // Equalizer levels are in millibels, so each stored level is multiplied by
                    // 100. For example, 6 becomes 600.
                    equalizer.setBandLevel(band.toShort(), (model.bandLevels[band] * 100).toInt().toShort())
                }
                model.audioEffect = equalizer
                // BassBoost strength runs from 0 to 1000, and the stored bass value is scaled by
                // 1000/15. For example, 15 gives 1000 and 3 gives 200.
                model.bassBoost = BassBoost(0, session).apply { setStrength((model.bass.current * 1000 / 15).toInt().toShort()) }
                // The target gain is in millibels, so a loudness of 2 becomes 2000.
                model.loudnessEnhancer = LoudnessEnhancer(session).apply { setTargetGain((model.loudness.current * 1000).toInt()) }
            }
        } catch (e: RuntimeException) {
            Log.e("Equalizer", "Sound effects are not supported here", e)
        }
    }

    companion object {
        /**
         * Upper cutoffs in Hz of the ten pre-EQ bands, indexed like bandLevels. Each cutoff is
         * roughly double the one before.
         */
        private val CUTOFFS = floatArrayOf(31f, 62f, 125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f)
    }
}
