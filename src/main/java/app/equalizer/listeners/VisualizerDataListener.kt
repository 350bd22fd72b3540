/*
 * Receives visualizer captures for the equalizer screen; waveform callbacks only read the
 * activity's waveformView, and FFT callbacks do nothing.
 */
package app.equalizer.listeners

import android.media.audiofx.Visualizer

import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity

class VisualizerDataListener(val activity: VolumeEqualizerActivity) :
    Visualizer.OnDataCaptureListener {

    /**
     * PreparedPlayerListener registers waveform capture only.
     */
    override fun onFftDataCapture(visualizer: Visualizer, fft: ByteArray, samplingRate: Int) {
    }

    override fun onWaveFormDataCapture(visualizer: Visualizer, waveform: ByteArray, samplingRate: Int) {
        // Reading the lateinit waveformView throws while it is unset
        activity.waveformView
    }
}
