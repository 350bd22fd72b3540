/*
 * Turns a band seek-bar position into a level by subtracting 15 (0 gives -15, 30 gives 15), queues
 * a BandLevelTask for that band, and shows the level in that band's gain label.
 */
package app.equalizer.listeners

import app.bluetooth.pairing.BluetoothUtils
import app.equalizer.tasks.BandLevelTask

import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity

class BandGainListener(
    val activity: VolumeEqualizerActivity,
    val band: Int,
) : (Int) -> Unit {
    override fun invoke(p0: Int) {
        val idx = p0
        val model = activity.viewModel
        val level = idx - 15
        val newModel = BandLevelTask(model, band, level.toFloat(), 1)
        BluetoothUtils.runInBackground(newModel)
        val gains = activity.gains
        gains[band].setText(level.toString())
    }
}
