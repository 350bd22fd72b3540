/*
 * A callback with no arguments, so an implementer must already hold whatever ad it refers to.
 */
package app.scar

/** Told when an ad has loaded. */
interface LoadListener {
    fun onAdLoaded()
}
