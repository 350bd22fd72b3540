/*
 * Both the current activity and the ad are read from the manager when the task runs, not when it
 * is built. The task therefore uses whatever is current at that moment.
 */
package app.nav

import ads.appopen.AppOpenAdManager
import app.serializers.DispatchLambda

/** Shows the loaded app-open ad on the current activity; without either, reports false. */
class AdShowTask(val kind: Int, private val manager: AppOpenAdManager, private val onDone: DispatchLambda?) : Runnable {
    override fun run() {
        val activity = manager.currentActivity
        val ad = manager.appOpenAd
        // onDone is only called when nothing can be shown. A successful show does not call it
        // here, and a null onDone is skipped.
        if (activity != null && ad != null) ad.show(activity) else onDone?.invoke(false)
    }
}
