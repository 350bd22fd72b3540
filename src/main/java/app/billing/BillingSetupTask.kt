package app.billing

import android.bluetooth.BluetoothDevice
import app.bluetooth.pairing.BluetoothConnectionManager

/** The device to connect once the A2DP profile is at hand, and the manager that asked. */
class BillingSetupTask(val device: BluetoothDevice, val controller: BluetoothConnectionManager)
