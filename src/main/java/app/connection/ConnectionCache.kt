package app.connection

import app.tasks.TaskScheduler
import java.util.concurrent.TimeUnit

/** A pool of idle connections, cleaned up by [scheduler] after the keep-alive time. */
class ConnectionCache(val scheduler: TaskScheduler, val keepAliveUnit: TimeUnit)
