/*
 * Two small lookups for view state. One is an int table read by a category's ordinal, and the
 * other builds a view's frame as JSON.
 */
package app.viewstate

import org.json.JSONObject

/** For each device category by ordinal: 1 where the device has no output of its own. */
object CategorySwitchMap {
    /**
     * Ordinal 0 gives 1 and ordinal 1 gives 0. Any larger ordinal is out of range for the array.
     */
    @JvmField
    val values = intArrayOf(1, 0)
}

/**
 * JSONObject.put returns the same object, so the chain fills one object with x, y, width and
 * height.
 */
object ViewStateJson {
    /** A view's frame as JSON. */
    fun create(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}
