/*
 * Forwards Bluetooth adapter state-change broadcasts to a callback as the new state value.
 */
package utils

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Hands each Bluetooth adapter state change (BluetoothAdapter.STATE_*) to [onState]. */
class BluetoothStateReceiver(private val onState: (Int) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            // A missing state extra arrives as BluetoothAdapter.ERROR.
            onState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR))
        }
    }
}
