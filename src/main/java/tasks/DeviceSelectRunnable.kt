/*
 * Opens the device screen for the chosen found device, passing its address as the DEVICE_ADDRESS
 * extra.
 */
package tasks

import android.content.Intent
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity
import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity

/** Kind 1: opens the device screen for the found device at [position]. */
class DeviceSelectRunnable(private val position: Int, val kind: Int, private val activity: FindDevicesActivity) : Runnable {
    override fun run() {
        // A position outside the current list yields null and nothing opens. For example, position
        // 3 on a list of three devices opens nothing.
        val device = activity.availableDevices.getOrNull(position) ?: return
        activity.startActivity(
            Intent(activity, ConnectDeviceActivity::class.java).putExtra("DEVICE_ADDRESS", device.address)
        )
    }
}
