/*
 * Logs which device, if any, is connected on a delivered profile proxy. profileType, fixed at
 * construction, selects what gets inspected. A HEADSET listener examines HEADSET and A2DP proxies
 * and logs any other profile as unknown. Any other profileType examines only A2DP proxies and
 * passes over other profiles without logging. Closing through the default adapter follows for
 * every delivered proxy, including those that were not logged.
 */
package app.bluetooth.pairing

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.util.Log

/**
 * A HEADSET listener logs HEADSET and A2DP proxies; any other profileType logs only A2DP. Each
 * proxy is closed once logged.
 */
class ProfileStateLogger(private val profileType: Int) : BluetoothProfile.ServiceListener {

    private fun handleProfileOpened(profile: Int) {}

    private fun handleProfileClosed(profile: Int) {}

    private fun handleProfileError(profile: Int) {}

    @SuppressLint("MissingPermission")
    override fun onServiceConnected(profileId: Int, proxy: BluetoothProfile) {
        when (profileType) {
            // profileType and the delivered profileId may differ, so a HEADSET listener still
            // inspects an A2DP proxy.
            BluetoothProfile.HEADSET -> when (profileId) {
                BluetoothProfile.HEADSET -> {
                    // The cast assumes profileId matches the proxy's class; a mismatch throws
                    // ClassCastException before the proxy can be closed.
                    val devices = (proxy as BluetoothHeadset).connectedDevices
                    // Only the first connected device's name is logged.
                    if (devices.isNotEmpty()) Log.d("BluetoothErrorTracing", " Connected as HEADSET: ${devices[0].name}")
                    else Log.e("BluetoothErrorTracing", " No active HEADSET connection found!")
                }
                BluetoothProfile.A2DP -> {
                    val devices = (proxy as BluetoothA2dp).connectedDevices
                    if (devices.isNotEmpty()) Log.d("BluetoothErrorTracing", "Connected as A2DP (Speaker/Audio): ${devices[0].name}")
                    else Log.e("BluetoothErrorTracing", "No active A2DP connection found!")
                }
                else -> Log.d("BluetoothErrorTracing", "📡 Connected under unknown profile: $profileId")
            }
            else -> if (profileId == BluetoothProfile.A2DP) {
                val devices = (proxy as BluetoothA2dp).connectedDevices
                if (devices.isNotEmpty()) Log.d("BluetoothErrorTracing", "Connected as A2DP (Speaker/Audio): ${devices[0].name}")
                else Log.e("BluetoothErrorTracing", "No active A2DP connection found!")
            }
        }
        // getDefaultAdapter returns null where Bluetooth is unavailable, and then no close
        // happens.
        BluetoothAdapter.getDefaultAdapter()?.closeProfileProxy(profileId, proxy)
    }

    /**
     * Every branch is a no-op, so disconnects are ignored for any profileType.
     */
    override fun onServiceDisconnected(profile: Int) {
        when (profileType) {
            BluetoothProfile.HEADSET -> Unit
            BluetoothProfile.A2DP -> Unit
            else -> Unit
        }
    }
}
