/*
 * Represents an instant as a raw nanosecond reading and orders two marks by the sign of their
 * difference. Readings equal to Long.MIN_VALUE or Long.MAX_VALUE count as saturated and are turned
 * into a duration by MathUtils.saturatedToDuration instead of being subtracted. Other readings go
 * through MathUtils.saturatingDiff. elapsedNow measures from a reading to the MonotonicClock value
 * in the same way.
 */
package time

import math.MathUtils
import kotlin.time.DurationUnit

class ValueTimeMark(val reading: Long) : TimeMark, Comparable<ValueTimeMark> {
    override fun compareTo(other: ValueTimeMark): Int {
        val unit = DurationUnit.NANOSECONDS
        val otherReading = other.reading
        // A reading of Long.MIN_VALUE or Long.MAX_VALUE is saturated
        val difference = if (((otherReading - 1L) or 1L) == Long.MAX_VALUE) {
            // Two equal saturated readings compare as equal rather than subtracting two infinite
            // values.
            if (reading == otherReading) {
                0L
            } else {
                Durations.negate(MathUtils.saturatedToDuration(otherReading))
            }
        } else if (((reading - 1L) or 1L) == Long.MAX_VALUE) {
            MathUtils.saturatedToDuration(reading)
        } else {
            MathUtils.saturatingDiff(reading, otherReading, unit)
        }
        // Only the sign of the difference matters, so a saturated difference still gives the right
        // order.
        return Durations.compare(difference, 0L)
    }

    /**
     * Equality uses the raw reading alone, in step with hashCode.
     */
    override fun equals(other: Any?): Boolean = other is ValueTimeMark && this.reading == other.reading

    override fun hashCode(): Int = reading.hashCode()

    override fun toString(): String = "ValueTimeMark(reading=$reading)"

    companion object {
        // Time passed since the given reading, in nanoseconds
        @JvmStatic
        fun elapsedNow(reading: Long): Long {
            val now = MonotonicClock.read()
            val unit = DurationUnit.NANOSECONDS
            return if (((reading - 1L) or 1L) == Long.MAX_VALUE) {
                // A saturated reading is not subtracted from now; the result is the negation of
                // its saturated duration.
                Durations.negate(MathUtils.saturatedToDuration(reading))
            } else {
                MathUtils.saturatingDiff(now, reading, unit)
            }
        }
    }
}
