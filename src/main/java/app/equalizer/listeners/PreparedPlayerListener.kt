/*
 * Starts media output on the equalizer screen once the activity's player is prepared. It works on
 * the activity's mediaPlayer field, copies that player's audio session id to the activity and its
 * view model, and queues a ViewModelTask. The visualizer is then rebuilt on that session, with
 * waveform captures sent to VisualizerDataListener.
 */
package app.equalizer.listeners

import app.bluetooth.pairing.BluetoothUtils
import app.equalizer.viewmodel.ViewModelTask

import android.media.MediaPlayer
import android.media.audiofx.Visualizer
import android.util.Log

import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity

class PreparedPlayerListener(val activity: VolumeEqualizerActivity) :
    MediaPlayer.OnPreparedListener {

    override fun onPrepared(player: MediaPlayer) {
        var mediaPlayer = activity.mediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.start()
        }
        mediaPlayer = activity.mediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.stop()
        }
        mediaPlayer = activity.mediaPlayer
        // The !! throws if the activity has no player; the session id is set on the view model
        // before the task is queued.
        activity.audioSessionId = mediaPlayer!!.audioSessionId
        val equalizerModel = activity.viewModel
        equalizerModel.audioSessionId = activity.audioSessionId
        BluetoothUtils.runInBackground(ViewModelTask(equalizerModel, 0))
        var mVisualizer = activity.visualizer
        if (mVisualizer == null) {
            Log.e(
                "Visualizer",
                "Visualizer is not supported on this device",
            )
        } else {
            // An existing visualizer is released and replaced by one on the new session; with
            // none, only the error is logged and no visualizer is created.
            mVisualizer.release()
            mVisualizer = Visualizer(activity.audioSessionId)
            // Index 1 of the capture size range is its maximum, so the largest capture size is
            // used.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1])
            mVisualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED)
            mVisualizer.setDataCaptureListener(
                VisualizerDataListener(activity),
                Visualizer.getMaxCaptureRate(),
                true,
                false, // we don't request FFT data
            )
            mVisualizer.setEnabled(true)
            activity.visualizer = mVisualizer
        }
    }
}
