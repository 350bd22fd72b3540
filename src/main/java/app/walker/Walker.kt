/*
 * Interfaces for walking views. ChildCallback has no methods and only marks whoever receives
 * children. NodeProcessor reads a view's output state and sends impressions.
 */
package app.walker

import android.view.View
import org.json.JSONObject

/** Handed each child view of a walk. */
interface ChildCallback

/** Reads the state of the views an ad is shown in. */
interface NodeProcessor {
    /**
     * Returns one JSON object describing the given view.
     */
    fun getOutputDeviceInfo(view: View): JSONObject

    fun sendViewImpressions(view: View, obj: JSONObject, callback: ChildCallback, firstLevel: Boolean, propagate: Boolean)
}
