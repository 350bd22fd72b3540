/*
 * Serves as a function-type callback for the search screen, and the type of its argument depends
 * on mode. Mode 0 expects a Boolean Bluetooth state: true recreates the activity by finishing it
 * and starting its own intent, while false stops the animation and clears the list. Any other mode
 * expects an Int list position, which stops scanning and posts DeviceSelectRunnable on the main
 * thread after 500 ms.
 */
package pairing.callbacks

import android.os.Handler
import android.os.Looper
import com.airbnb.lottie.LottieAnimationView
import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity
import app.util.ToastHelper
import tasks.DeviceSelectRunnable

class FindDevicesCallback(
    private val activity: FindDevicesActivity,
    private val mode: Int,
): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // A non-Boolean argument throws ClassCastException here, and this branch does not
                // catch it.
                val data = p1 as Boolean
                ToastHelper.showToast(activity, if (data) "Bluetooth is Enabled" else "Bluetooth is Disabled")
                if (data) {
                    // Activity recreation method
                    activity.finish()
                    activity.startActivity(activity.intent)
                } else {
                    (activity.binding.searchAnimation as LottieAnimationView).cancelAnimation()
                    activity.deviceAdapter?.updateDevices(ArrayList(), false)
                }
            }

            else -> {
                val position = p1 as Int
                // Negative or too-large positions are ignored; with 3 available devices, only
                // positions 0 to 2 are acted on.
                if (position >= 0) {
                    try {
                        if (position < activity.availableDevices.size) {
                            activity.discoveryManager?.stopScan()
                            Handler(Looper.getMainLooper()).postDelayed(
                                DeviceSelectRunnable(position, 1, activity),
                                500
                            )
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

    }

}
