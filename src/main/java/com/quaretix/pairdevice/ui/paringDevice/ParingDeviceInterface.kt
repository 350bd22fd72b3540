/*
 * The paired-devices list uses this callback to tell its screen which device was tapped and in
 * which row.
 */
package com.quaretix.pairdevice.ui.paringDevice

import android.bluetooth.BluetoothDevice

/** Told which row of the paired-devices list was tapped. */
interface ParingDeviceInterface {
    fun clickForKeyPadOpen(model: BluetoothDevice, position: Int)
}
