/*
 * Shifts a one-based value down by one: 1 gives 0, 3 gives 2, and 0 gives -1.
 */
package app.enums

/** The ordinal of a one-based enum constant. */
object Ordinals {
    fun ordinal(value: Int) = value - 1
}
