/*
 * A BluetoothProfile.ServiceListener whose work, once a profile proxy connects, is chosen by mode.
 * Mode 0 calls A2DP connect by reflection for the request's device, registers a
 * DeviceConnectReceiver for connection-state broadcasts, and then closes the A2DP proxy. Mode 1
 * logs the first connected HEADSET or A2DP device and closes that proxy. Any other mode
 * disconnects and closes a GATT proxy. The type that target must have depends on mode, so callers
 * have to pair the two correctly.
 */
package app.bluetooth.pairing

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.IntentFilter
import android.util.Log

// mode 0: connects the A2DP device held by the request, 1: logs and closes the
// HEADSET/A2DP proxy of the adapter, 2: closes a GATT proxy.
@SuppressLint("MissingPermission")
class PairingProfileListener(val target: Any, val mode: Int) : BluetoothProfile.ServiceListener {

    /**
     * This constructor ignores device and builds a mode-2 listener with the controller as target;
     * the mode-2 branch never reads target.
     */
    constructor(controller: BluetoothConnectionManager, device: BluetoothDevice) : this(controller, 2)

    private fun handleProfileOpened(profile: Int) {}

    private fun handleProfileClosed(profile: Int) {}

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        when (mode) {
            0 -> {
                Log.d(TAG, "onServiceConnected")
                // In mode 0, any proxy other than BluetoothA2dp leads to no action.
                if (proxy is BluetoothA2dp) {
                    // In mode 0, target must be an A2dpConnectRequest holding a device and
                    // controller; a wrong type throws before the try below.
                    val request = target as A2dpConnectRequest
                    val device = request.device
                    val controller = request.controller

                    try {
                        // The lookup throws NoSuchMethodException if connect(BluetoothDevice) is
                        // absent, and setting isAccessible allows a non-public method to be
                        // called; both failures reach the outer catch.
                        val method = BluetoothA2dp::class.java.getDeclaredMethod("connect", BluetoothDevice::class.java)
                        method.isAccessible = true
                        // An exception thrown inside connect comes back wrapped in
                        // InvocationTargetException and is handled by the outer catch.
                        method.invoke(proxy, device)

                        val filter = IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)

                        // The receiver is built for this controller and device, while the filter
                        // admits only A2DP connection-state changes.
                        val receiver = DeviceConnectReceiver(controller, device)

                        try {
                            // A registration failure is only logged and does not reach the outer
                            // catch, so the connect attempt stands.
                            controller.context.registerReceiver(receiver, filter)
                        }catch (e : Exception){
                            Log.d("tracingCallbacksOFasd", "onConnectionFailed: 1111  ${e.message}")
                        }


                    }catch (e : Exception){

                        // Failures from lookup or invoke end here: the dialog is dismissed and the
                        // message is toasted.
                        try {
                            if (controller.progressDialog!!.isShowing && controller.progressDialog!!.window?.decorView?.isAttachedToWindow == true)
                                controller.progressDialog?.dismiss()
                        } catch (ex : Exception){
                        }

                        Log.d("tracingCallbackOfA", "connectA2DPDevice: Error ${e.message}")
                        controller.view.toast("Failed to connect: ${e.message}")
                    }
                    // This runs after success and after failure alike; when bluetoothAdapter is
                    // null, nothing is closed.
                    controller.bluetoothAdapter?.closeProfileProxy(BluetoothProfile.A2DP, proxy)
                }
            }

            1 -> {
                // Mode 1 requires target to be a BluetoothAdapter, and it is used only to close
                // the proxy.
                val adapter = target as BluetoothAdapter
                when (profile) {
                    BluetoothProfile.HEADSET -> {
                        val headset = proxy as BluetoothHeadset
                        val devices = headset.connectedDevices

                        if (devices.isNotEmpty()) {
                            // Only the first connected device is logged; with two headsets
                            // connected, only devices[0] appears.
                            Log.d("BluetoothErrorTracing", " Connected as HEADSET: ${devices[0].name}")
                        } else {
                            Log.e("BluetoothErrorTracing", " No active HEADSET connection found!")
                        }

                        adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset)

                    }

                    BluetoothProfile.A2DP -> {

                        val a2dp = proxy as BluetoothA2dp
                        val devices = a2dp.connectedDevices

                        if (devices.isNotEmpty()) {
                            Log.d("BluetoothErrorTracing", "Connected as A2DP (Speaker/Audio): ${devices[0].name}")
                        } else {
                            Log.e("BluetoothErrorTracing", "No active A2DP connection found!")
                        }

                        adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp)
                    }

                    else -> {
                        // Proxies of other profiles are logged here but not closed.
                        Log.d("BluetoothErrorTracing", "📡 Connected under unknown profile: $profile")
                    }
                }
            }

            else -> {
                // Every mode other than 0 or 1, including 2 from the secondary constructor, lands
                // here, and both the profile id and the proxy type must indicate GATT.
                if (profile == BluetoothProfile.GATT && proxy is BluetoothGatt) {
                    try {
                        // disconnect runs before close, and exceptions from either call are
                        // ignored.
                        proxy.disconnect()
                        proxy.close()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        // Only mode 0 logs disconnects; all other modes ignore them.
        if (mode == 0) {
            Log.d(TAG, "onServiceDisconnected")
        }
    }

    private companion object {
        private const val TAG = "PairWord"
    }
}
