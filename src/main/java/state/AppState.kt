/*
 * Two process-wide flags recording whether the splash is showing and whether it has been launched.
 */
package state

/** Process-wide splash flags. */
object AppState {
    @JvmField
    var isSplashShowing = false

    @JvmField
    var splashLaunched = false
}
