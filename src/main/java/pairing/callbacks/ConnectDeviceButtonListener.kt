/*
 * Handles clicks on the device-detail screen's buttons, with the constructor's mode choosing the
 * action: 0 closes the activity, 1 opens settings, 2 runs the connect and pair logic, and any
 * other value opens the in-app purchase screen. Mode 2 reads the activity's adapter and target
 * device and branches on connection and bond state. Before calling the activity to pair or unpair,
 * it sets the activity's isAlreadyPaired and isInitialized flags. ConnectDeviceReceiver later
 * reads isInitialized when it handles a BOND_NONE broadcast.
 */
package pairing.callbacks

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import app.bluetooth.pairing.BluetoothUtils
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.quaretix.pairdevice.ui.settings.SettingsActivity
import app.util.ToastHelper

@Suppress("UNUSED_VALUE", "UNUSED_EXPRESSION")
class ConnectDeviceButtonListener(
    private val activity: ConnectDeviceActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
            }

            2 -> {
                try {
                    val adapter = activity.bluetoothAdapter
                    // A null adapter and a disabled one both reach the toast below, because the
                    // safe call gives null and null == true is false.
                    if (adapter?.isEnabled == true) {
                        val device = activity.targetDevice
                        // With no target device, the click does nothing and shows no toast.
                        if (device != null) {
                            if (BluetoothUtils.isDeviceConnected(device)) {
                                Log.d("tracingDeviceStatus", "onCreate: bluetoothDevice is connected")
                                ToastHelper.showToast(activity, "Bluetooth device is disconnected")
                                activity.targetDevice?.let { activity.deviceHelper?.connectProfiles(it) }
                                (activity.binding.connectionStatus as TextView).text = "Connect"

                            } else {
                                // isAlreadyPaired is recomputed on every click by matching MAC
                                // addresses against the adapter's bonded set. If targetDevice has
                                // become null since the check above, the elvis gives false.
                                activity.isAlreadyPaired = activity.targetDevice?.let { device ->
                                    adapter.bondedDevices.any { it.address == device.address }
                                } ?: false

                                Log.d("tracingDeviceStatus", "onCreate: selectedDeviceIsPaired ${activity.isAlreadyPaired}")
                                if (activity.isAlreadyPaired){
                                    // Discovery is cancelled before acting on a bonded device,
                                    // since a running discovery slows connection attempts.
                                    adapter.cancelDiscovery()
                                    val dc = BluetoothUtils.getDeviceTypeName(device)
                                    // Only these three names from BluetoothUtils.getDeviceTypeName
                                    // count as audio. A device named "Speaker" is connected, while
                                    // any other name leads to an unpair.
                                    if (dc in listOf("Earbuds/Headphones", "Speaker", "Audio/Video")) {
                                        Log.d("tracingDeviceStatus", "onCreate: BluetoothDeviceCategory is music")
                                        activity.targetDevice?.let { activity.deviceHelper?.connectDevice(it) }
                                    }else{
                                        Log.d("tracingDeviceStatus", "onCreate: BluetoothDeviceCategory is not music")
                                        // false marks the coming BOND_NONE broadcast as an unpair,
                                        // so the receiver shows the success toast instead of the
                                        // pair dialog.
                                        activity.isInitialized = false
                                        activity.targetDevice?.let { activity.unpairDevice(it) }
                                    }
                                }else{
                                    Log.d("tracingDeviceStatus", "onCreate: not paried")
                                    // true marks a pair attempt, so a later BOND_NONE reopens the
                                    // pair dialog instead of reporting an unpair.
                                    activity.isInitialized = true
                                    activity.targetDevice?.let { activity.pairDevice(it) }
                                }
                            }
                        }
                    } else {
                        ToastHelper.showToast(activity, "Bluetooth is not enabled")
                    }
                } catch (e: Exception) {
                    // Any exception from the Bluetooth calls above, such as a missing-permission
                    // SecurityException, is shown as a toast instead of ending the app.
                    ToastHelper.showToast(activity, "Failed: ${e.message}")
                }
            }

            else -> {
                activity.startActivity(Intent(activity, InAppActivity::class.java))
            }
        }
    }
}
