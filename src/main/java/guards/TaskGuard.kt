/*
 * Counts start calls not yet matched by finish; a finish without a matching start drives running
 * below zero.
 */
package guards

/** Counts the operations in flight; each one calls [finish] when done. */
class TaskGuard {
    var running = 0
        private set

    fun start() {
        running++
    }

    fun finish() {
        running--
    }
}
