/*
 * Closes a resource without throwing its IOException; a null resource is skipped.
 */
package ioutil

import android.util.Log
import java.io.Closeable
import java.io.IOException

object CloseUtil {
    /** Closes [closeable] if there is one, logging [message] when that fails. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?, message: String) {
        // Only IOException is caught and logged; any other exception from close still propagates
        // to the caller.
        try {
            closeable?.close()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", message, e)
        }
    }
}
