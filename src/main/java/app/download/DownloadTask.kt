/*
 * Opening the RandomAccessFile in rw mode at construction creates the file if it is missing, so
 * making a task touches the disk. complete marks the task done and closes that file, and writes
 * through it fail after that.
 */
package app.download

import java.io.File
import java.io.RandomAccessFile

/** A download into [file] from [startOffset] on, written through [randomAccessFile]. */
class DownloadTask(val file: File, val startOffset: Long, val tracker: Tracker) {
    var isSuccessful = false
    var contentLength = -1L
    val lock = Any()
    val randomAccessFile = RandomAccessFile(file, "rw")
    var completed = false

    /** Told of progress while bytes arrive. */
    interface Tracker {
        fun fzd()

        fun yN()
    }

    companion object {
        fun complete(task: DownloadTask) {
            task.completed = true
            task.randomAccessFile.close()
        }
    }
}
