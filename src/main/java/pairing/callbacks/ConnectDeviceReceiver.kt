/*
 * Receives Bluetooth broadcasts for the device-detail screen, with mode choosing the kind: mode 0
 * shows the target device's signal, strength and estimated distance from discovery results, and
 * any other mode handles bond-state changes. In mode 0, each ACTION_FOUND for the target adds an
 * RSSI reading to the activity's shared foundDevices list. Each ACTION_DISCOVERY_FINISHED resets
 * the labels, unregisters this receiver and calls activity.startDiscovery, so scanning runs in
 * rounds. The bond branch updates the status label, dismisses the pairing dialog, opens the next
 * dialog according to the activity's flags, then unregisters activity.bondStateReceiver.
 */
package pairing.callbacks

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.TextView
import app.bluetooth.pairing.BluetoothUtils
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity
import app.util.ToastHelper
import kotlin.math.pow

class ConnectDeviceReceiver(
    private val activity: ConnectDeviceActivity,
    private val mode: Int
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (mode) {
            0 -> {
                when (intent?.action) {
                    BluetoothDevice.ACTION_FOUND -> {
                        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        // Short.MIN_VALUE is the fallback when the intent carries no RSSI. It is
                        // then stored and averaged like a real reading.
                        val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
                        // Only sightings whose address matches the target update the screen.
                        if (device?.address == activity.targetDevice?.address) {
                            // distance stays an empty string if the estimate below throws, so the
                            // label then reads " m".
                            var distance  = ""
                            try {
                                // foundDevices works as a sliding window of the five latest
                                // readings, dropping the oldest first, so the average smooths
                                // jumps between sightings.
                                activity.foundDevices.add(rssi.toInt())
                                if (activity.foundDevices.size > 5) activity.foundDevices.removeAt(0)
                                val avgRssi = activity.foundDevices.average()
                                val measuredPower = -59
                                val n = 2.0
                                // Log-distance model: distance = 10^((P - avg)/(10n)) with P = -59
                                // and n = 2, so an average equal to P gives 1.0 m. For an average
                                // of -79, (-59 + 79)/20 = 1, which gives "10.0" m.
                                val exponent = (measuredPower - avgRssi) / (10 * n)
                                distance = String.format("%.1f", 10.0.pow(exponent))
                            }catch (_: Exception){}
                            // Maps RSSI linearly from -100 dBm (0%) to -30 dBm (100%) using
                            // integer division, then clamps to 0..100. For example, -65 gives
                            // 35*100/70 = 50%, and -20 gives 114, which is clamped to 100.
                            val strength = ((rssi + 100) * 100 / 70).coerceIn(0, 100)

                            activity.binding.apply {
                                (signalText as TextView).text = rssi.toString() + " dBm"
                                (distanceText as TextView).text = "$distance m"
                                (strengthText as TextView).text = "${strength}%"
                            }
                        }
                    }

                    // Restart after each scan round
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        activity.binding.apply {
                            (signalText as TextView).text = "No Signal"
                            (distanceText as TextView).text = "No Distance"
                            (strengthText as TextView).text = "00%"
                        }
                        // The flag prevents a second unregisterReceiver call, which throws
                        // IllegalArgumentException when the receiver is not registered.
                        if (activity.isReceiverRegistered) {
                            activity.unregisterReceiver(this)
                            activity.isReceiverRegistered = false
                        }
                        // Each finished round starts the next one, so the readings keep
                        // refreshing.
                        activity.startDiscovery()
                    }
                }
            }

            else -> {
                when (intent?.action) {
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        // Only the bond changes of this screen's device count.
                        if (device?.address != activity.targetDevice?.address) return
                        // A missing extra defaults to BOND_NONE and is handled like a real unbond.
                        val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                        // BOND_BONDING and any other state match no branch, so nothing changes and
                        // the receiver stays registered.
                        when (bondState) {
                            BluetoothDevice.BOND_BONDED -> {
                                try {
                                    (activity.binding.connectionStatus as TextView).text = "Unpair your Device"
                                    // Dismissing a dialog that belongs to a finishing or destroyed
                                    // activity can throw, so the dismiss is skipped in that case.
                                    if (!activity.isFinishing && !activity.isDestroyed) {
                                        if (activity.pairingDialog?.isShowing == true) 
                                            activity.pairingDialog?.dismiss()
                                    }
                                    // The flag is set before the dialog opens, so repeated BONDED
                                    // broadcasts show the connect dialog only once while it stays
                                    // true.
                                    if (!activity.hasShownPairError) {
                                        activity.hasShownPairError = true
                                        BluetoothUtils.showConnectDialog(activity, PairingCallback(activity, 2))
                                    }
                                    // The inner catch lets a missing registration log a warning
                                    // instead of falling silently into the outer catch.
                                    try {
                                        activity.unregisterReceiver(activity.bondStateReceiver)
                                    } catch (e: IllegalArgumentException) {
                                        Log.w("BluetoothPairing", "Receiver not registered or already unregistered")
                                    }
                                } catch (_: Exception) {}
                            }

                            BluetoothDevice.BOND_NONE -> {
                                try {
                                    (activity.binding.connectionStatus as TextView).text = "Pair your Device"
                                    // After a pair attempt this means the pairing failed, not an unpair.
                                    if (!activity.isInitialized) ToastHelper.showToast(activity, "Unpaired successfully!")
                                    if (!activity.isFinishing && !activity.isDestroyed) {
                                        if (activity.pairingDialog?.isShowing == true) 
                                            activity.pairingDialog?.dismiss()
                                    }
                                    // ConnectDeviceButtonListener sets isInitialized to true just
                                    // before pairDevice and to false before unpairDevice. Only the
                                    // pair case reopens the pair dialog here.
                                    if (activity.isInitialized)
                                        BluetoothUtils.showPairDialog(activity, PairingCallback(activity, 1))

                                    try {
                                        activity.unregisterReceiver(activity.bondStateReceiver)
                                    } catch (e: IllegalArgumentException) {
                                        Log.w("BluetoothPairing", "Receiver not registered or already unregistered")
                                    }
                                } catch (_: Exception) {}

                            }
                        }
                    }
                }
            }
        }
    }
}
