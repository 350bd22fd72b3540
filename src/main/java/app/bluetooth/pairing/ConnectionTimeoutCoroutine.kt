package app.bluetooth.pairing

import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * After the toast, opens the system Bluetooth settings; a failed launch is ignored.
 */
internal fun ConnectionTimeoutCoroutine(controller: BluetoothConnectionManager, context: Context){
    try {
        if (controller.dialog!!.isShowing && controller.dialog!!.window?.decorView?.isAttachedToWindow == true)
            controller.dialog?.dismiss()
    }catch (e  : Exception){

    }
    controller.view.showToast("Failed Connection Time out")
    try {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        context.startActivity(intent)
    } catch (e : Exception){

    }
}
