/*
 * A callable that reacts to one A2DP connection-state broadcast for a single device. It ignores
 * intents with other actions and intents about other device addresses. On CONNECTED it updates the
 * status text, shows an ad, dismisses the progress dialog and unregisters the receiver. On
 * DISCONNECTED or DISCONNECTING it dismisses the dialog, toasts a failure and unregisters the
 * receiver. Because both final branches unregister, later broadcasts stop reaching this receiver
 * once either state arrives.
 */
package app.bluetooth.pairing

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.annotation.RequiresPermission
import app.ads.AdCallbackLambda
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity

internal class ConnectionStateAction(
    private val intent: Intent?,
    private val device: BluetoothDevice,
    private val controller: BluetoothConnectionManager,
    private val context: Context?,
    private val receiver: DeviceConnectReceiver
) : () -> Unit {
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    override fun invoke() {
        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED == intent?.action) {
            // A missing EXTRA_STATE defaults to 0, which equals STATE_DISCONNECTED, so such an
            // intent takes the failure branch.
            val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0)
            val connectedDevice: BluetoothDevice? =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)

            // Devices are compared by address, because the device unparcelled from the intent is a
            // separate object from the one held here.
            if (connectedDevice != null && connectedDevice.address == device.address) {
                // STATE_CONNECTING and any other value match no branch, so nothing happens and the
                // receiver stays registered for the next change.
                when (state) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        (controller.callback as? ConnectDeviceActivity)?.binding?.connectionStatus?.text =
                            "Connected"

                        context?.let { BluetoothUtils.showAd(it, AdCallbackLambda(1)) }
                        try {
                            if (controller.progressDialog!!.isShowing && controller.progressDialog!!.window?.decorView?.isAttachedToWindow == true)
                                controller.progressDialog?.dismiss()
                        }catch (e : Exception){}
                        Log.d("tracingCallbackOfA", "connectA2DPDevice: Connected")
                        // When context is null, the receiver is not unregistered here.
                        context?.unregisterReceiver(receiver)
                    }

                    BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTING -> {

                        try {
                            if (controller.progressDialog!!.isShowing && controller.progressDialog!!.window?.decorView?.isAttachedToWindow == true)
                                controller.progressDialog?.dismiss()
                        }catch (e : Exception){}
                        controller.view.toast("Failed to connect: Device disconnected")
                        Log.d("tracingCallbackOfA", "connectA2DPDevice: Disconnected")

                        context?.unregisterReceiver(receiver)
                    }
                }
            }
        }
    }
}
