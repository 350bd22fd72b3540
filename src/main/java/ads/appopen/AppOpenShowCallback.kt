/*
 * Handles full-screen events of a shown app-open ad. Showing sets the shared isShowingAd flag.
 * Dismissal clears the ad and that flag, starts a new load, sets AdDialogHelper.skipAppOpenAd and
 * closes the loading dialog. A failure to show clears the ad and closes the dialog. The dialog is
 * read from the shared holder only when an event arrives. The optional callback gets true after
 * dismissal and false after failure.
 */
package ads.appopen

import app.ads.AdDialogHelper

import android.app.Dialog

import app.serializers.DispatchLambda
import com.quaretix.pairdevice.R

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

import kotlin.jvm.internal.Ref

class AppOpenShowCallback(
    val manager: AppOpenAdManager,
    val dialogHolder: Ref.ObjectRef<Dialog?>,
    val callback: DispatchLambda?
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        manager.appOpenAd = null
        AppOpenAdManager.isShowingAd = false

        // Reload the ad after dismissal
        manager.loadAd(manager.application.getString(R.string.adsadmobopenad))
        // The manager's onStart checks this flag and skips showing while it is true.
        AdDialogHelper.skipAppOpenAd = true

        dialogHolder.element?.let { dialog ->
            if (dialog.isShowing) {
                try {
                    // A dialog whose activity is gone can throw on dismiss; the error is printed
                    // and the callback below still runs.
                    dialogHolder.element?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        callback?.invoke(true)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.appOpenAd = null

        dialogHolder.element?.let { dialog ->
            if (dialog.isShowing) {
                try {
                    dialogHolder.element?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        callback?.invoke(false)
    }

    override fun onAdShowedFullScreenContent() {
        AppOpenAdManager.isShowingAd = true
    }


}
