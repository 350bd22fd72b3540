package views

import android.view.View
import android.view.ViewGroup

object ViewFinder {
    /** The first view with [id] below [rootView]'s children; the root itself is not searched. */
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            rootView.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }
}
