/*
 * Every 10 seconds, restarts the device screen's scan if it has stopped, then reschedules itself.
 */
package tasks

import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity

/** Kind 3: every 10 s, restarts the device screen's scan when it has stopped. */
class TimeoutTask(private val activity: ConnectDeviceActivity, val kind: Int) : Runnable {
    override fun run() {
        try {
            // A SecurityException from missing Bluetooth permission is swallowed so the reschedule
            // below still happens.
            if (!activity.bluetoothAdapter.isDiscovering) activity.startDiscovery()
        } catch (ignored: SecurityException) {
        }
        activity.handler.postDelayed(this, 10_000)
    }
}
