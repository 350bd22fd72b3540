/*
 * Nothing waits for the SDK to finish starting.
 */
package ads

import android.app.Activity
import android.content.Context
import app.ads.callbacks.AdCallback
import com.google.android.gms.ads.MobileAds

/** Starts the Mobile Ads SDK on the splash, then hands on to the splash ad sequence. */
class AdManager(val context: Context) {

    fun showAd(activity: Activity, onDone: AdCallback) {
        MobileAds.initialize(context)
        // onDone runs as soon as initialize returns, so the next step does not wait for the SDK's
        // completion callback.
        onDone()
    }

    companion object {
        @JvmField
        val lock = Any()

        @Volatile
        @JvmField
        var instance: AdManager? = null
    }
}
