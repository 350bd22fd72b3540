/*
 * Binds the equalizer screen's views once, at construction, including ten band sliders, each
 * paired with its gain label.
 */
package equalizer

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.equalizer.helpers.HorizontalSeekBar
import com.quaretix.pairdevice.ui.equalizer.helpers.VerticalSeekBar

/** Binding of the equalizer screen (activity_volume_equalizer). */
class EqualizerBinding(val root: View) {
    val backButton: ImageView = root.findViewById(R.id.backButton)
    val settingsButton: ImageView = root.findViewById(R.id.closeButton)
    val premiumButton: ImageView = root.findViewById(R.id.premiumIconBtn)
    val equalizerSwitch: SwitchCompat = root.findViewById(R.id.equalizerSwitch)
    val presetSpinner: Spinner = root.findViewById(R.id.presetSpinner)
    val bassSeekBar: HorizontalSeekBar = root.findViewById(R.id.bassSeekBar)
    val volumeSeekBar: HorizontalSeekBar = root.findViewById(R.id.volumeSeekBar)
    val waveformView: View = root.findViewById(R.id.waveformView)
    /**
     * seekBars and gains are both built from BANDS in the same order, so index i of each belongs
     * to one band: seekBars[3] is band3 and gains[3] is gain3.
     */
    val seekBars: List<VerticalSeekBar> = BANDS.map { root.findViewById(it.first) }
    val gains: List<TextView> = BANDS.map { root.findViewById(it.second) }

    companion object {
        /**
         * Each pair is a slider id and its label id. Adding one pair here adds a band and grows
         * both lists alike.
         */
        private val BANDS = listOf(
            R.id.band0 to R.id.gain0, R.id.band1 to R.id.gain1, R.id.band2 to R.id.gain2, R.id.band3 to R.id.gain3,
            R.id.band4 to R.id.gain4, R.id.band5 to R.id.gain5, R.id.band6 to R.id.gain6, R.id.band7 to R.id.gain7,
            R.id.band8 to R.id.gain8, R.id.band9 to R.id.gain9,
        )

        /**
         * No parent is given, so the caller attaches root, for example with setContentView.
         */
        fun inflate(inflater: LayoutInflater) =
            EqualizerBinding(inflater.inflate(R.layout.activity_volume_equalizer, null, false))
    }
}
