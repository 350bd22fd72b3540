/*
 * Applies a chosen preset to the equalizer's seek bars when an item is selected under kind 0;
 * other kinds do nothing. The preset at the selected position has its bandGains entries copied, in
 * the map's iteration order, into a list of pairs, and the nth pair sets the nth seek bar's
 * progress.
 */
package app.equalizer.listeners

import android.view.View
import android.widget.AdapterView

import app.equalizer.model.EqualizerPreset
import app.equalizer.presets.PresetCatalog

import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity
import com.quaretix.pairdevice.ui.equalizer.helpers.VerticalSeekBar


/**
 * With kind 0 the owner must be a VolumeEqualizerActivity. The cast throws on any other owner.
 */
class SelectionListener(val owner: Any, val kind: Int) :
    AdapterView.OnItemSelectedListener {

    /**
     * position indexes PresetCatalog.presets directly, so that list's order must match the
     * adapter's items; an entry that is not an EqualizerPreset makes the cast throw.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (this.kind) {
            0 -> {
                val equalizerModel = PresetCatalog.presets[position] as EqualizerPreset
                val desiredGains = equalizerModel.bandGains
                var desiredGainsEntries: List<Pair<Any?, Any?>>
                // The branches below only copy entries into pairs; an empty map and a single entry
                // take shorter paths, and every path keeps map order.
                if (desiredGains.size == 0) {
                    desiredGainsEntries = emptyList()
                } else {
                    val mutableIterator = desiredGains.entries.iterator()
                    if (mutableIterator.hasNext()) {
                        val desiredGainsEntry = mutableIterator.next()
                        if (mutableIterator.hasNext()) {
                            val entriesList = ArrayList<Pair<Any?, Any?>>(desiredGains.size)
                            entriesList.add(
                                Pair(
                                    desiredGainsEntry.key,
                                    desiredGainsEntry.value
                                )
                            )
                            do {
                                val e2 = mutableIterator.next()
                                entriesList.add(Pair(e2.key, e2.value))
                            } while (mutableIterator.hasNext())
                            desiredGainsEntries = entriesList
                        } else {
                            desiredGainsEntries = listOf(
                                Pair(
                                    desiredGainsEntry.key,
                                    desiredGainsEntry.value,
                                )
                            )
                        }
                    } else {
                        desiredGainsEntries = emptyList()
                    }
                }
                var i = 0
                for (item in desiredGainsEntries) {
                    // i only counts up from zero, so this check trips only after Int overflow.
                    if (i < 0) {
                        throw ArithmeticException("index overflow")
                    }
                    val entry = item
                    (owner as VolumeEqualizerActivity)
                    // The cast just above lets owner be read as the activity here.
                    val seekBars = owner.seekBars
                    val seekBar = seekBars[i] as VerticalSeekBar
                    // Gain is truncated toward zero and then shifted by 15: -3.0 gives 12, 2.7
                    // gives 17 and -2.7 gives 13.
                    val seekBarPosition = (entry.second as Number).toFloat().toInt() + 15
                    seekBar.progress = seekBarPosition
                    i = i.plus(1)
                }
            }
            else -> {
                // The drop-down list update that stood here used AppCompat's package-private
                // DropDownListView, which no public API reaches.
            }
        }
    }

    private fun ignoreFirstSelection(view: AdapterView<*>?) {
    }

    /**
     * Clearing the selection leaves the seek bars at their last values.
     */
    override fun onNothingSelected(view: AdapterView<*>?) {
    }

    private fun ignoreSecondSelection(view: AdapterView<*>?) {
    }
}
