/*
 * Handles a connection timeout: dismisses the progress dialog if it is showing, toasts a timeout
 * message, then opens the system Bluetooth settings screen.
 */
package app.bluetooth.pairing

import android.content.Context
import android.content.Intent
import android.provider.Settings

internal fun ConnectionTimeoutCoroutine(controller: BluetoothConnectionManager, context: Context){
    try {
        if (controller.progressDialog!!.isShowing && controller.progressDialog!!.window?.decorView?.isAttachedToWindow == true)
            controller.progressDialog?.dismiss()
    }catch (e  : Exception){

    }
    controller.view.toast("Failed Connection Time out")
    // Any failure to launch settings is swallowed, such as no activity handling the action or a
    // non-activity context without NEW_TASK.
    try {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        context.startActivity(intent)
    } catch (e : Exception){

    }
}
