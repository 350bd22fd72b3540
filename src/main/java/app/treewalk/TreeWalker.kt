/*
 * Hands each child view to the processor and passes itself as the callback, so the processor can
 * reach back into the walk for deeper views.
 */
package app.treewalk

import android.view.View
import app.walker.ChildCallback
import app.walker.NodeProcessor
import org.json.JSONObject

/** Walks a view tree, collecting each view's state under its parent's. */
class TreeWalker : ChildCallback {
    fun walkChild(view: View, processor: NodeProcessor, state: JSONObject, propagate: Boolean) {
        // firstLevel is always false here, while propagate is passed through unchanged.
        processor.sendViewImpressions(view, state, this, false, propagate)
    }
}
