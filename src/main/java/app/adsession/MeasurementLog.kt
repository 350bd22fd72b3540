/*
 * Errors go to Logcat at error level under the OMSDK tag, with the throwable's stack trace.
 */
package app.adsession

import android.util.Log

/** The ad-measurement logger. */
object MeasurementLog {
    @JvmStatic
    fun error(message: String, error: Throwable) {
        Log.e("OMSDK", message, error)
    }
}
