/*
 * Holds one work item's spec, worker, future and result, along with a finished flag that
 * finishWork sets. ExecutionListener and WorkStarter.Scheduler are the callbacks for reporting a
 * finished run and for starting items with optional extras.
 */
package workrunner

import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec
import com.google.common.util.concurrent.ListenableFuture
import workextras.StartExtras

/** Told when a work item has run. */
fun interface ExecutionListener {
    fun onExecuted(workSpecId: String, needsReschedule: Boolean)
}

/** Runs one work item with its worker. */
class WorkRunner(@JvmField val workSpec: WorkSpec, @JvmField val worker: ListenableWorker) {
    @JvmField
    var workFuture: ListenableFuture<ListenableWorker.Result>? = null

    @JvmField
    var result: ListenableWorker.Result? = null

    var finished = false

    fun finishWork() {
        finished = true
    }

    companion object {
        @JvmField
        val TAG = "WorkRunner"
    }
}

/** Starts work items through their scheduler. */
class WorkStarter(@JvmField val scheduler: Scheduler) {
    fun interface Scheduler {
        /**
         * extras may be null when an item starts with none.
         */
        fun start(workSpecId: String, extras: StartExtras?)
    }
}
