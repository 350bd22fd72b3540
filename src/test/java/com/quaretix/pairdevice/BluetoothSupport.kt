/*
 * Shared helpers for the Bluetooth tests. They drive Robolectric's shadow adapter and devices,
 * grant permissions, build named remote devices with an optional device class, send system
 * broadcasts and wait for them to be handled, and lay out a RecyclerView so its rows can be read.
 */
package com.quaretix.pairdevice

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Read anew on each access, so it always reflects the current default adapter.
 */
val adapter: BluetoothAdapter get() = BluetoothAdapter.getDefaultAdapter()

/**
 * Both the state and the enabled flag are set, so code reading either sees the same answer.
 */
fun bluetoothOn(on: Boolean = true) {
    shadowOf(adapter).setState(if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF)
    shadowOf(adapter).setEnabled(on)
}

fun grantBluetoothPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
)

/** A remote device with a name and, if given, a device class (BluetoothClass.Device constant). */
fun device(address: String, name: String?, deviceClass: Int? = null): BluetoothDevice {
    val device = adapter.getRemoteDevice(address)
    shadowOf(device).setName(name)
    deviceClass?.let {
        // BluetoothClass is built by reflection through its int constructor, which takes the given
        // class value.
        shadowOf(device).setBluetoothClass(
            ReflectionHelpers.callConstructor(BluetoothClass::class.java, ClassParameter.from(Int::class.javaPrimitiveType, it))
        )
    }
    return device
}

fun broadcast(intent: Intent) {
    RuntimeEnvironment.getApplication().sendBroadcast(intent)
    // Idling after sending lets the registered receivers run before the helper returns.
    idle()
}

/**
 * The signal strength defaults to -65 dBm when none is given.
 */
fun found(device: BluetoothDevice, rssi: Short = -65) = broadcast(
    Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
        .putExtra(BluetoothDevice.EXTRA_RSSI, rssi)
)

fun discoveryFinished() = broadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))

fun stateChanged(state: Int) =
    broadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))

fun bondChanged(device: BluetoothDevice, state: Int) = broadcast(
    Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
        .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
)

/** The rows of a list, laid out so that each has its view. */
fun RecyclerView.rows(): List<android.view.View> {
    // Measuring and laying out at 1080 by 4000 px makes the list bind the rows that fit; positions
    // beyond that area have no holder and are dropped by mapNotNull.
    measure(0, 0)
    layout(0, 0, 1080, 4000)
    return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
}

val headphones = BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
