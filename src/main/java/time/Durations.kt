/*
 * Durations as Long nanosecond counts whose extreme values act as the infinities, plus a read of
 * the monotonic clock.
 */
package time

/** Durations as nanosecond counts, with Long's extremes as the infinities. */
object Durations {
    const val INFINITE = Long.MAX_VALUE
    const val NEGATIVE_INFINITE = Long.MIN_VALUE

    /**
     * The infinities swap rather than negate, since -Long.MIN_VALUE overflows to itself. For
     * example, 5 becomes -5, and NEGATIVE_INFINITE becomes INFINITE.
     */
    fun negate(duration: Long): Long = when (duration) {
        INFINITE -> NEGATIVE_INFINITE
        NEGATIVE_INFINITE -> INFINITE
        else -> -duration
    }

    fun compare(a: Long, b: Long): Int = a.compareTo(b)
}

/** A point in time that can be compared with another. */
interface TimeMark

/** The monotonic clock. */
object MonotonicClock {
    fun read(): Long = System.nanoTime()
}
