package app.bluetooth.pairing

import android.bluetooth.BluetoothDevice

/** The device to connect once the A2DP profile is at hand, and the manager that asked. */
class A2dpConnectRequest(val device: BluetoothDevice, val controller: BluetoothConnectionManager)
