/*
 * Shows an interstitial only when the caller's flag allows it, the user is not premium and a
 * network is available, with a loading dialog up while it loads. Each ending path (dismissal,
 * failure to show, failure to load) goes through close, which takes the dialog down and then runs
 * onDone. The companion flags are process-wide state; a dismissal sets skipAppOpenAd and adShown.
 */
package app.ads

import android.app.Activity
import android.app.Dialog
import ads.appopen.AppOpenAdManager
import app.config.AppPreferences
import app.utils.CloseUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Interstitial helper: shows one behind a "please wait" dialog when allowed, then continues. */
class AdDialogHelper(val activity: Activity) {

    fun showInterstitial(isShow: Boolean, adUnitId: String, onDone: () -> Unit) {
        // When the preferences are not loaded yet, the user counts as not premium.
        val premium = AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false
        // When any check fails, onDone runs at once, with no dialog and no load request.
        if (!isShow || premium || !CloseUtils.isNetworkAvailable(activity)) return onDone()
        // The dialog appears before the load starts and stays up until close runs.
        val dialog = AppOpenAdManager.showLoadingDialog(activity)
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Both flags are set only after the ad was shown and dismissed; a failure
                        // to load or to show leaves them unchanged.
                        skipAppOpenAd = true
                        adShown = true
                        close(dialog, onDone)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) = close(dialog, onDone)
                }
                ad.show(activity)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) = close(dialog, onDone)
        })
    }

    /**
     * The dialog goes down before onDone, so the next step never runs with it still on screen; a
     * dialog that is null or already gone is skipped.
     */
    private fun close(dialog: Dialog?, onDone: () -> Unit) {
        if (dialog?.isShowing == true) dialog.dismiss()
        onDone()
    }

    companion object {
        @JvmField
        var skipAppOpenAd = false

        @JvmField
        var adShown = false

        @JvmField
        var onboardingClicks = 0
    }
}
