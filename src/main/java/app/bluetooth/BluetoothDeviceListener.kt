package app.bluetooth

import android.bluetooth.BluetoothDevice

/** Told of the devices that a [BluetoothDeviceManager] finds or holds. */
interface BluetoothDeviceListener {
    /** The devices found so far in the current scan. */
    fun onAvailableDevicesUpdated(devices: ArrayList<BluetoothDevice>)

    /** The scan has ended with these devices. */
    fun onDiscoveryFinished(devices: ArrayList<BluetoothDevice>)

    /** The bonded devices. */
    fun onPairedDevicesUpdated(devices: ArrayList<BluetoothDevice>)
}
