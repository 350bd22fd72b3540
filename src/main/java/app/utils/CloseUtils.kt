/*
 * Two helpers: a connectivity check, and a gate that shows an interstitial ad and always hands
 * control on to onDismiss.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import app.ads.AdDialogHelper
import com.quaretix.pairdevice.R

object CloseUtils {
    /**
     * True only when an active network exists and reports itself connected. No active network
     * gives false.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo?.isConnected == true

    /** Shows an interstitial when allowed and one loads, then runs [onDismiss] in every case. */
    @JvmStatic
    fun showInterstitialAd(context: Context, isShow: Boolean, onDismiss: () -> Unit) {
        // A context that is not an Activity skips the ad and calls onDismiss at once, so the
        // caller's next step still happens.
        if (context !is Activity) return onDismiss()
        // isShow and onDismiss go straight to the helper, with the ad unit id taken from string
        // resources.
        AdDialogHelper(context).showInterstitial(isShow, context.getString(R.string.admobInterstitialId), onDismiss)
    }
}
