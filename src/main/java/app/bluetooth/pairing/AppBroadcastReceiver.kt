/*
 * Routes Android broadcasts to one of several handlers, chosen by the integer kind fixed at
 * construction, while module holds whatever object that handler works on. The listener constructor
 * always uses kind 0. The two-argument constructor takes both values, and the single-argument one
 * picks a default module from kind. onReceive casts module to the type its branch expects, so each
 * kind must be paired with a module of that type, or the cast throws ClassCastException when a
 * broadcast arrives.
 */
package app.bluetooth.pairing

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker
import app.bluetooth.BluetoothDeviceManager
import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity

class AppBroadcastReceiver : BroadcastReceiver {

    /**
     * Selects the branch in onReceive: kind 5 does nothing, and any value other than 0 to 5 takes
     * the else branch.
     */
    val kind: Int
    /**
     * Typed as Any because its real type depends on kind: a (Boolean) -> Unit for 0,
     * VolumeEqualizerActivity for 1, BluetoothDeviceManager for 2,
     * BroadcastReceiverConstraintTracker for 3, b5.k_2 for 4 and v5.h_2 for the else branch.
     */
    val module: Any

    constructor(kind: Int) {
        this.kind = kind
        // Kind 6 gets v5.h_2.d, which the else branch of onReceive casts to v5.h_2; every other
        // kind gets b5.k_2.d.
        this.module = when (kind) {
            6 -> v5.h_2.d
            else -> b5.k_2.d
        }
    }

    constructor(module: Any, kind: Int) {
        this.kind = kind
        this.module = module
    }

    constructor(listener: (Boolean) -> Unit) {
        this.kind = 0
        this.module = listener
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (this.kind) {
            0 -> {
                // Only ACTION_STATE_CHANGED is handled, and the return inside try leaves onReceive
                // for a null or other intent. The ERROR default makes a missing extra match
                // neither case below, so nothing is called.
                val stateInt = try {
                    if (intent == null || intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                } catch (ex: Exception) {
                    return
                }
                @Suppress("UNCHECKED_CAST")
                val listener = module as (Boolean) -> Unit
                // Only the final states reach the listener: STATE_OFF passes false, STATE_ON
                // passes true, and turning-on or turning-off states are ignored.
                when (stateInt) {
                    BluetoothAdapter.STATE_OFF -> {
                        // Exceptions thrown by the listener are swallowed, so a failing callback
                        // never escapes onReceive.
                        try {
                            listener(false)
                        } catch (ignored: Exception) {
                        }
                    }
                    BluetoothAdapter.STATE_ON -> {
                        try {
                            listener(true)
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
            1 -> {
                // The action is compared as a plain string; a null intent fails the check and does
                // nothing.
                if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                    val holder = module as VolumeEqualizerActivity
                    val audioManager = holder.audioManager
                    // Reads the current volume of stream type 3 and moves the seek bar to it, so
                    // the bar follows volume changes made outside the activity.
                    val streamType = 3
                    val currentVolume = audioManager.getStreamVolume(streamType)
                    holder.binding.volumeSeekBar.progress = currentVolume
                }
            }
            2 -> {
                Log.d("BluetoothDeviceManager", "onReceive bluetoothReceiver")
                val manager = module as BluetoothDeviceManager
                // Exceptions from reading extras or from the listener are logged here rather than
                // rethrown; the cast above sits outside this try.
                try {
                    val action = intent?.action ?: return
                    when (action) {
                        BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                            // A new discovery empties the shared list, so devices from an earlier
                            // scan are not reported again.
                            manager.pendingEvents.clear()
                            Log.d("BluetoothDeviceManager", "Discovery started")
                        }
                        BluetoothDevice.ACTION_FOUND -> {
                            Log.d("BluetoothDeviceManager", "Device found")
                            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                            val pending = manager.pendingEvents
                            // contains relies on BluetoothDevice equality, so a device seen twice
                            // in one scan is added and reported once. The listener receives the
                            // whole accumulated list each time, not only the new device.
                            if (!pending.contains(device)) {
                                pending.add(device)
                                val callback = manager.deviceListener
                                callback?.onAvailableDevicesUpdated(pending)
                            }
                        }
                        // Hands over the same list object, which stays filled until the next
                        // discovery start clears it.
                        BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                            Log.d("BluetoothDeviceManager", "Discovery finished")
                            val callback = manager.deviceListener
                            callback?.onDiscoveryFinished(manager.pendingEvents)
                        }
                    }
                } catch (ex: Exception) {
                    Log.d("BluetoothDeviceManager", "onReceive Exception ${ex.message}")
                }
            }
            3 -> {
                if (intent != null) {
                    // Passes the intent unchanged to the tracker; a null intent is dropped here.
                    val module = module as BroadcastReceiverConstraintTracker<*>
                    module.onBroadcastReceive(intent)
                }
            }
            4 -> {
                val module = module as b5.k_2
                // Screen off calls a with true and the current c, then sets b to true, and screen
                // on does the same with false; other actions change nothing, and intent!! throws
                // on a null intent.
                if (intent!!.action == Intent.ACTION_SCREEN_OFF) {
                    module.a(true, module.c)
                    module.b = true
                } else if (intent.action == Intent.ACTION_SCREEN_ON) {
                    module.a(false, module.c)
                    module.b = false
                }
            }
            5 -> {
                // The night-mode change that stood here went to AppCompat's private
                // AutoNightModeManager, which no public API reaches.
            }
            else -> {
                // Same screen-off and screen-on handling as kind 4, applied to v5.h_2 instead of
                // b5.k_2.
                val module = module as v5.h_2
                if (intent!!.action == Intent.ACTION_SCREEN_OFF) {
                    module.a(true, module.c)
                    module.b = true
                } else if (intent.action == Intent.ACTION_SCREEN_ON) {
                    module.a(false, module.c)
                    module.b = false
                }
            }
        }
    }
}
