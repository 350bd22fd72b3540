/*
 * Keeps a callback on a view as its tag; InsetsAnimation itself has no members.
 */
package viewsupport

import android.view.View
import adtasks.SdkInitCallback

/** An animation of the window insets. */
class InsetsAnimation

object ViewSupport {
    /** Keeps the callback on the view for the animation that follows. */
    @JvmStatic
    fun applyCallback(view: View, callback: SdkInitCallback) {
        // Setting the tag replaces whatever tag the view held before.
        view.tag = callback
    }
}
