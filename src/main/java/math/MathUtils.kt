/*
 * Turns clock readings and their differences into durations, using the infinite durations for
 * readings beyond the range.
 */
package math

import time.Durations
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/** Saturating arithmetic on monotonic clock readings, in nanoseconds. */
object MathUtils {
    /** The duration of an infinite reading: plus or minus infinity by its sign. */
    fun saturatedToDuration(reading: Long): Long = if (reading < 0) Durations.NEGATIVE_INFINITE else Durations.INFINITE

    /** [a] - [b] in [unit], saturated to the infinities when it overflows. */
    fun saturatingDiff(a: Long, b: Long, unit: DurationUnit): Long {
        val diff = a - b
        if (((a xor diff) and (b xor a).inv()) < 0) return if (diff < 0) Durations.INFINITE else Durations.NEGATIVE_INFINITE
        // Other units are scaled to nanoseconds by TimeUnit.toNanos, which clamps on overflow; a
        // difference of 3 in milliseconds gives 3000000.
        return if (unit == DurationUnit.NANOSECONDS) diff else unit.toTimeUnit().toNanos(diff)
    }
}
