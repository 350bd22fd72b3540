/*
 * Callbacks for the device screen and the scan screen. Each is a function with no arguments that
 * can be passed where a lambda is expected, and kind chooses what it does.
 */
package pairing.callbacks

import android.content.Intent
import android.provider.Settings
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity
import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity

/** Kind 0: after a failed pairing start, opens the Bluetooth settings. */
class PairErrorAction(private val activity: ConnectDeviceActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Any failure to open the settings, such as no screen handling the intent, is ignored.
        try {
            activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        } catch (ignored: Exception) {
        }
    }
}

/** Kind 1 pairs the device again; kind 2 connects the newly paired device. */
class PairingCallback(private val activity: ConnectDeviceActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        val device = activity.targetDevice ?: return
        try {
            // Any kind other than 1 connects. With no deviceHelper nothing happens, and a
            // SecurityException raised for missing Bluetooth permission is ignored.
            if (kind == 1) activity.pairDevice(device) else activity.deviceHelper?.connectDevice(device)
        } catch (ignored: SecurityException) {
        }
    }
}

/** The scan screen's permission answer: kind 0 (all granted) starts the scan, kind 1 does nothing. */
class PermissionCallback(private val activity: FindDevicesActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Only kind 0 acts, and only once discoveryManager exists.
        if (kind == 0) activity.discoveryManager?.startScan()
    }
}
