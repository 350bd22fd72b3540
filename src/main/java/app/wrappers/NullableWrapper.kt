/*
 * Marks a serializer as also accepting null, without nesting one wrapper inside another.
 */
package app.wrappers

/** A serializer that also accepts null. */
class NullableWrapper(val original: Any) {
    companion object {
        /**
         * An already-wrapped serializer is returned as it is, so wrapping twice still gives one
         * layer.
         */
        fun nullable(serializer: Any): NullableWrapper = serializer as? NullableWrapper ?: NullableWrapper(serializer)
    }
}
