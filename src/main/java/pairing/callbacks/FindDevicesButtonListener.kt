/*
 * Handles clicks on the device-search screen's buttons, with the constructor's mode choosing the
 * action: 0 closes the activity, 1 opens settings, 2 starts a scan, and any other value opens the
 * in-app purchase screen. A scan click disables the clicked view, restarts the search animation,
 * hides the empty-state layout, clears the device list, and asks the activity's discoveryManager
 * to start scanning.
 */
package pairing.callbacks

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.quaretix.pairdevice.ui.settings.SettingsActivity
import app.util.ToastHelper

class FindDevicesButtonListener(
    private val activity: FindDevicesActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
            }

            2 -> {
                val adapter = activity.bluetoothAdapter
                // With no adapter, the click is silently ignored.
                if (adapter != null) {
                    try {
                        if (adapter.isEnabled) {
                            // Nothing in this listener re-enables the button after a successful
                            // start; only the catch below does.
                            v?.isEnabled = false
                            (activity.binding.searchAnimation as LottieAnimationView).cancelAnimation()
                            (activity.binding.searchAnimation as LottieAnimationView).playAnimation()
                            (activity.binding.noDataLayout as LinearLayout).visibility = View.GONE
                            // Passing an empty list clears the previous scan's results before new
                            // ones arrive.
                            activity.deviceAdapter?.updateDevices(ArrayList(), false)
                            activity.discoveryManager?.startScan()
                        } else {
                            ToastHelper.showToast(activity, "Please Turn On Bluetooth")
                        }
                    } catch (e: Exception) {
                        // No scan runs, so the button and the animation are released again.
                        v?.isEnabled = true
                        (activity.binding.searchAnimation as LottieAnimationView).cancelAnimation()
                    }
                }
            }

            else -> {
                activity.startActivity(Intent(activity, InAppActivity::class.java))
            }
        }
    }
}
