/*
 * Wraps a BluetoothAdapter for one screen. registerReceiver2 hooks up a discovery receiver
 * (AppBroadcastReceiver kind 2) that fills pendingEvents, while startScan and stopScan drive
 * discovery. The bonded list is read again before each listener report. Calls that need Bluetooth
 * permissions catch SecurityException, so a missing permission gives an empty list or no scan
 * instead of a crash.
 */
package app.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.IntentFilter
import app.bluetooth.pairing.AppBroadcastReceiver

/** Scans for nearby devices and lists the bonded ones, reporting to [deviceListener]. */
@SuppressLint("MissingPermission")
class BluetoothDeviceManager(private val context: Context, private val adapter: BluetoothAdapter) {
    /**
     * While this is null, reports are dropped.
     */
    var deviceListener: BluetoothDeviceListener? = null

    /** The devices found in the current scan (filled by the discovery receiver). */
    val pendingEvents = ArrayList<BluetoothDevice>()

    /** The bonded devices. */
    var devices = ArrayList<BluetoothDevice>()

    /**
     * The receiver is created once per manager, so registering and unregistering always act on the
     * same instance.
     */
    private val discoveryReceiver = AppBroadcastReceiver(this, 2)

    fun registerReceiver2() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        // The filter covers the start of discovery, each found device and the end of discovery.
        context.registerReceiver(discoveryReceiver, filter)
    }

    fun unregisterReceiver2() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; the catch makes an early or repeated call do nothing.
            context.unregisterReceiver(discoveryReceiver)
        } catch (ignored: IllegalArgumentException) {
        }
    }

    fun startScan() {
        try {
            // A running discovery is cancelled first, so startDiscovery always begins a fresh
            // scan.
            if (adapter.isDiscovering) adapter.cancelDiscovery()
            adapter.startDiscovery()
        } catch (ignored: SecurityException) {
        }
    }

    fun stopScan() {
        try {
            adapter.cancelDiscovery()
        } catch (ignored: SecurityException) {
        }
    }

    private fun readBonded() {
        devices = try {
            // bondedDevices can return null, and then an empty set is used; each read replaces
            // devices with a new list.
            ArrayList(adapter.bondedDevices ?: emptySet())
        } catch (ignored: SecurityException) {
            ArrayList()
        }
    }

    /**
     * Reports the bonded list as paired devices, while syncDevices reports the same list as the
     * result of a finished scan.
     */
    fun loadBondedDevices() {
        readBonded()
        deviceListener?.onPairedDevicesUpdated(devices)
    }

    fun syncDevices() {
        readBonded()
        deviceListener?.onDiscoveryFinished(devices)
    }

    /**
     * Pairs a device that is not bonded; connects a bonded one through the A2DP profile. Each
     * outcome goes to one of the callbacks as a message.
     */
    fun pairAndConnect(device: BluetoothDevice, successCallback: (String) -> Unit, errorCallback: (String) -> Unit) {
        try {
            // For a device that is not bonded, the message is sent as soon as createBond returns,
            // before pairing has finished.
            if (device.bondState != BluetoothDevice.BOND_BONDED) {
                device.createBond()
                successCallback("Pairing with ${device.name}")
                return
            }
            // Discovery is cancelled before connecting.
            adapter.cancelDiscovery()
            adapter.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    try {
                        // connect is found by reflection on the proxy and called with the device;
                        // a missing method or a failed call reaches errorCallback.
                        proxy.javaClass.getMethod("connect", BluetoothDevice::class.java).invoke(proxy, device)
                    } catch (e: Exception) {
                        errorCallback(e.message ?: "Connection failed")
                    }
                }

                override fun onServiceDisconnected(profile: Int) {}
            }, BluetoothProfile.A2DP)
            // This message is sent once the proxy is requested, before onServiceConnected runs, so
            // one call can send both a success and an error message.
            successCallback("Connecting to ${device.name}")
        } catch (e: Exception) {
            errorCallback(e.message ?: "Connection failed")
        }
    }
}
