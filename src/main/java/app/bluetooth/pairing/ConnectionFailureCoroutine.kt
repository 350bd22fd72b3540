/*
 * Reports a failed connection: dismisses the progress dialog if it is showing, toasts the
 * exception message, and logs the exception with its stack trace.
 */
package app.bluetooth.pairing

import android.util.Log
import java.io.IOException

internal fun ConnectionFailureCoroutine(controller: BluetoothConnectionManager, e : IOException): Int {
    try {
        if (controller.progressDialog!!.isShowing && controller.progressDialog!!.window?.decorView?.isAttachedToWindow == true)
            controller.progressDialog?.dismiss()
    }catch (ex : Exception){
    }
    (controller.view).toast("Failed to connect to ${e.message}")
    // Returns the int that Log.e gives back, which is the number of bytes written to the log.
    return Log.e("BluetoothErrorTracing", "Exception: ${e.message}", e)
}
