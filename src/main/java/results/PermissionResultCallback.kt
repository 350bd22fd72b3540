/*
 * Turns the answer to a multi-permission request into an action on the device screen: discovery
 * starts only when every permission was granted, otherwise a denial toast is shown.
 */
package results

import androidx.activity.result.ActivityResultCallback
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity

/** Kind 2: the device screen's permission answer; with every permission granted, it scans. */
class PermissionResultCallback(private val target: Any, val kind: Int) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        // The target must be a ConnectDeviceActivity; anything else throws ClassCastException
        // here.
        val activity = target as ConnectDeviceActivity
        // An empty result map also counts as granted, since all over no values is true.
        if (result.values.all { it }) activity.startDiscovery() else activity.toast("Permission denied")
    }
}
