/*
 * Each preset is made by zipping its gain list with the ten band labels into an insertion-ordered
 * map, so iteration runs in band order from 31 Hz to 16 kHz.
 */
package app.equalizer.presets

import app.equalizer.model.EqualizerPreset

/** The presets of the equalizer screen, in spinner order. */
object PresetCatalog {
    private val bands = listOf("31 Hz", "62 Hz", "125 Hz", "250 Hz", "500 Hz", "1 kHz", "2 kHz", "4 kHz", "8 kHz", "16 kHz")

    /**
     * zip stops at the shorter list: a preset with fewer than ten gains has no entries for the top
     * bands, and extra gains are dropped. For example, Rock maps "31 Hz" to 5.0 and "16 kHz" to
     * 5.0.
     */
    private fun preset(name: String, vararg gains: Int) =
        EqualizerPreset(name, bands.zip(gains.map { it.toFloat() }).toMap(LinkedHashMap()))

    /** "Custom" first, with no gains, so the spinner's first selection changes nothing. */
    val presets = listOf(
        EqualizerPreset("Custom", emptyMap()),
        preset("Normal", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
        preset("Rock", 5, 4, 3, 1, -1, -1, 1, 3, 4, 5),
        preset("Pop", -1, 1, 3, 4, 4, 2, 0, -1, -1, -1),
        preset("Jazz", 4, 3, 1, 2, -2, -2, 0, 1, 3, 4),
        preset("Classical", 5, 4, 3, 2, -1, -1, 0, 2, 3, 4),
        preset("Dance", 6, 5, 2, 0, 0, -2, -2, 0, 4, 5),
        preset("Hip Hop", 5, 4, 1, 3, -1, -1, 1, -1, 2, 3),
        preset("Bass Boost", 8, 7, 5, 3, 1, 0, 0, 0, 0, 0),
        preset("Vocal", -2, -1, 0, 2, 4, 4, 3, 1, 0, -1),
    )
}
