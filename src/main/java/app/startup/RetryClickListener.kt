/*
 * On a tap, checks connectivity first. When offline it shows a toast and changes nothing. When
 * online it hides the offline title, shows the premium button and starts the ad flow through the
 * shared AdManager, creating that manager if none exists yet.
 */
package app.startup

import android.view.View
import ads.AdManager
import app.ads.callbacks.AdCallback
import app.util.ToastHelper
import app.utils.CloseUtils
import com.quaretix.pairdevice.ui.splash.SplashActivity

/** Kind 0: the splash's offline text; back online, the loader returns and the ad flow reruns. */
class RetryClickListener(private val activity: SplashActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The check runs on every tap, so repeated taps while offline only repeat the toast.
        if (!CloseUtils.isNetworkAvailable(activity)) {
            ToastHelper.showToast(activity, "No internet connection")
            return
        }
        activity.binding.title.visibility = View.GONE
        activity.binding.premiumIconBtn.visibility = View.VISIBLE
        // Reuses AdManager.instance when set. Otherwise it builds one on the application context
        // and stores it, so later callers share it and the stored instance does not hold this
        // activity.
        val manager = AdManager.instance ?: AdManager(activity.applicationContext).also { AdManager.instance = it }
        manager.showAd(activity, AdCallback(activity, 8))
    }
}
