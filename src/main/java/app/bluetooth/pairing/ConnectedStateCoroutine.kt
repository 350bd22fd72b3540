/*
 * Handles a successful connection on the UI side: closes the controller's progress dialog if it is
 * still showing and attached, shows an ad, and sets the connection status text to Connected.
 */
package app.bluetooth.pairing

import android.bluetooth.BluetoothDevice
import android.content.Context
import app.ads.AdCallbackLambda
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity

internal fun ConnectedStateCoroutine(controller: BluetoothConnectionManager, device: BluetoothDevice, context: Context) {
    try {
        // The !! throws when no dialog exists, and the catch swallows that and any dismiss
        // failure, so the ad and status update still run.
        if (controller.progressDialog!!.isShowing && controller.progressDialog!!.window?.decorView?.isAttachedToWindow == true)
            controller.progressDialog?.dismiss()
    }catch (e : Exception){}
    BluetoothUtils.showAd(context, AdCallbackLambda(0))
    (controller.view as ConnectDeviceActivity).binding.connectionStatus.text =
        "Connected"
}
