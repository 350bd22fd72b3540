/*
 * Dismisses the owner's progress dialog and then passes the IO error text to the owner's callback
 * before logging the error.
 */
package app.bluetooth.pairing

import android.util.Log
import java.io.IOException

/** Dismisses the progress dialog then reports the IO error to the callback. */
internal class DismissDialogThenReportError(
    private val owner: BluetoothConnectionManager,
    private val error: IOException
) {

    fun run() {
        try {
            if (owner.progressDialog!!.isShowing && owner.progressDialog?.window?.decorView != null && owner.progressDialog!!.window?.decorView?.isAttachedToWindow == true) {
                owner.progressDialog?.dismiss()
            }
        } catch (_: Exception) {
        }

        (owner.callback as (String) -> Unit).invoke("Exception: " + error.message)
        Log.e("BluetoothErrorTracing", "Exception: ${error.message}", error)
    }
}
