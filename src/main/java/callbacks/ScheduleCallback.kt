/*
 * A single-method interface, so a lambda can stand in. A null error means the event was scheduled.
 */
package callbacks

/** Told whether an event could be scheduled (null) or why not. */
fun interface ScheduleCallback {
    fun onScheduled(error: Exception?)
}
