/*
 * The view is held only weakly, so viewRef.get() returns null once the view has been collected.
 */
package app.adsession

import android.view.View
import java.lang.ref.WeakReference

/** An ad session measured on the view it is shown in. */
class AdSession(view: View) {
    val viewRef = WeakReference(view)
}
