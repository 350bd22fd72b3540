/*
 * A one-argument callback type and a text-result interface. The same names in app.functions have
 * other shapes, so the imports decide which one a caller gets.
 */
package callbacks

/** A one-argument callback with a result. */
typealias ResultCallback = (Any?) -> Any?

/** Told of a text result. */
fun interface StringResultListener {
    fun onResult(value: String)
}
