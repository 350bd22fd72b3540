/*
 * Handles two seek bars chosen by kind. Kind 0 scales the position to bass, stores it in the view
 * model and, if the model is enabled, applies it to the audio effects; any other kind sets the
 * stream volume directly.
 */
package app.equalizer.listeners

import app.bluetooth.pairing.BluetoothUtils
import app.equalizer.tasks.DynamicsGainTask

import android.media.AudioManager
import android.os.Build
import android.util.Log

import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity

class VolumeGainListener(
    val activity: VolumeEqualizerActivity,
    val kind: Int,
) : (Int) -> Unit {
    override fun invoke(p0: Int) {
        val idx = p0
        when (this.kind) {
            0 -> {
                val equalizerModel = activity.viewModel
                // The position is scaled by 15/100, so 40 gives 6.0 and 100 gives 15.0.
                val currentPosition = idx.toFloat() * 15 / 100
                val bass = equalizerModel.bass
                bass.requested = currentPosition
                bass.current = currentPosition
                // When the model is disabled only the stored bass values change.
                if (equalizerModel.isEnabled) {
                    // From Android P the dynamics effect gets loudness and bass through a queued
                    // DynamicsGainTask; on earlier versions BassBoost and LoudnessEnhancer are set
                    // directly on the calling thread.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val dynamics = equalizerModel.dynamics
                        if (dynamics != null) {
                            BluetoothUtils.runInBackground(
                                DynamicsGainTask(
                                    dynamics,
                                    equalizerModel.loudness.current,
                                    currentPosition,
                                )
                            )
                        }
                    } else {
                        val bassBoost = equalizerModel.bassBoost
                        if (bassBoost != null) {
                            // Bass 6.0 of 15 becomes strength 400 of the effect's 1000.
                            bassBoost.setStrength((currentPosition * 1000 / 15).toInt().toShort())
                        }
                        val loudnessEnhancer = equalizerModel.loudnessEnhancer
                        if (loudnessEnhancer != null) {
                            // Target gain is the current loudness times 1000, so 1.5 gives 1500.
                            loudnessEnhancer.setTargetGain(
                                (equalizerModel.loudness.current * 1000).toInt()
                            )
                        }
                    }
                }
            }
            else -> {
                // The position goes straight to setStreamVolume as the volume index, and
                // FLAG_SHOW_UI shows the system volume panel.
                val audioManager = activity.audioManager
                audioManager.setStreamVolume(
                    3,
                    idx, AudioManager.FLAG_SHOW_UI,
                )

                val message =
                    ("setupVolumeSeekBar: hhhhhhhhhhhhhhhhhhhhhhh ")
                Log.d(
                    "hhhhhhhhhhhhhhhhhhhhhhh",
                    message,
                )
            }
        }
    }
}
