/*
 * Looks up views by id, with a lenient search that returns null and a strict one that throws.
 */
package views

import android.view.View
import android.view.ViewGroup

object ViewFinder {
    /** The first view with [id] below [rootView]'s children; the root itself is not searched. */
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            // Children are searched in index order, each through its whole subtree, and the first
            // match wins.
            rootView.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }

    /** The view with [id] below [view]; a missing one throws, naming the id. */
    @JvmStatic
    fun <T : View> requireView(view: View, id: Int): T = view.findViewById(id)
        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
