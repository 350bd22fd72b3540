package sync

/** A task could not be queued. */
class TaskQueueException(message: String) : Exception(message)
