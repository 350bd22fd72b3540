/*
 * Click, permission and callback handlers for the device-type scan screen and the type list
 * screen, each choosing its branch by a kind number fixed at construction. They keep no state of
 * their own: every branch reads or drives the activity's public fields, such as its binding,
 * adapters, discovery object and device list. A scan clears the list and restarts the animation
 * before discovery begins, and a tapped row stops discovery before the connect screen opens.
 */
package actions

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.util.ToastHelper
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity
import com.quaretix.pairdevice.ui.manualDevices.FindManualDevicesActivity
import com.quaretix.pairdevice.ui.manualDevices.ManualCatListActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.quaretix.pairdevice.ui.settings.SettingsActivity

/** The type scan screen's buttons: 1 opens settings, 2 scans again, any other opens the paywall. */
class ClickAction(private val activity: FindManualDevicesActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> activity.startActivity(Intent(activity, SettingsActivity::class.java))
            2 -> {
                // With no Bluetooth adapter the tap does nothing; an adapter that is off gets a
                // toast instead.
                val adapter = activity.bluetoothAdapter ?: return
                if (!adapter.isEnabled) return ToastHelper.showToast(activity, "Please Turn On Bluetooth")
                // Disabling the button stops a second tap from starting another scan; nothing in
                // this class turns it back on.
                view?.isEnabled = false
                // Cancelling before playing restarts the search animation from its beginning, even
                // when it is already running.
                activity.binding.searchAnimation.cancelAnimation()
                activity.binding.searchAnimation.playAnimation()
                activity.binding.noDataLayout.visibility = View.GONE
                // The list is emptied before discovery starts, so rows from the previous scan do
                // not stay on screen.
                activity.deviceAdapter?.updateDevices(ArrayList(), false)
                activity.discovery?.startScan()
            }
            else -> activity.startActivity(Intent(activity, InAppActivity::class.java))
        }
    }
}

/** The type scan screen's permission answer: kind 0 (all granted) scans, kind 1 does nothing. */
class PermissionAction(private val activity: FindManualDevicesActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Any other kind, such as 1 for a denial, returns without doing anything.
        if (kind == 0) activity.discovery?.startScan()
    }
}

/**
 * The type scan screen's callbacks. Kind 0 gets the Bluetooth state: on, the screen starts again;
 * off, the list empties. Kind 1 gets a tapped row, whose device screen opens after the scan stops.
 */
class StateCallback(private val activity: FindManualDevicesActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 0) {
            // Kind 0 must get a Boolean; any other value makes this cast throw ClassCastException.
            val enabled = value as Boolean
            ToastHelper.showToast(activity, if (enabled) "Bluetooth is Enabled" else "Bluetooth is Disabled")
            if (enabled) {
                // Finishing and then starting the activity's own intent runs the screen's setup
                // again now that Bluetooth is on.
                activity.finish()
                activity.startActivity(activity.intent)
            } else {
                activity.binding.searchAnimation.cancelAnimation()
                activity.deviceAdapter?.updateDevices(ArrayList(), false)
            }
            return
        }
        // The value is a row index; an index outside the list, such as -1 or the list's size,
        // gives null and the tap is ignored.
        val device = activity.devices.getOrNull(value as Int) ?: return
        // Discovery stops first, and the connect screen opens 500 ms later on the main looper with
        // the device's address under DEVICE_ADDRESS.
        activity.discovery?.stopScan()
        Handler(Looper.getMainLooper()).postDelayed({
            activity.startActivity(
                Intent(activity, ConnectDeviceActivity::class.java).putExtra("DEVICE_ADDRESS", device.address)
            )
        }, 500)
    }
}

/** The type list's header buttons: 1 opens settings, any other opens the paywall. */
class ListAction(private val activity: ManualCatListActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val screen = if (kind == 1) SettingsActivity::class.java else InAppActivity::class.java
        activity.startActivity(Intent(activity, screen))
    }
}

/** Filters the type list by the search text. */
class TextWatcherAction(private val activity: ManualCatListActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The filter runs after each change with the whole current text, not only the part that
        // was edited.
        activity.typeAdapter?.filter(s.toString())
    }
}
