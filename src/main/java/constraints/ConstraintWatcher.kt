/*
 * Keeps the watched work items both by id and as a list. A Tracker receives the whole current set
 * through replace rather than items added one at a time.
 */
package constraints

import androidx.work.impl.model.WorkSpec

/** Tracks the constraints of the work items it watches. */
class ConstraintWatcher(@JvmField val tracker: Tracker) {
    @JvmField
    val lock = Any()

    @JvmField
    val trackedById = HashMap<String, WorkSpec>()

    @JvmField
    val trackedItems = ArrayList<WorkSpec>()

    /** Watches the constraints of the given items. */
    fun interface Tracker {
        fun replace(items: Collection<WorkSpec>)
    }
}
