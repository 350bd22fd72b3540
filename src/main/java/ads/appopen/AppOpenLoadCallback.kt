/*
 * Receives the result of an app-open ad load: on success it stores the ad and the current
 * wall-clock time on the manager, which isAdAvailable checks against four hours, while a failure
 * is only logged.
 */
package ads.appopen

import android.util.Log

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import java.util.Date

class AppOpenLoadCallback(val manager: AppOpenAdManager) :
    AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.d("OpenAdsManager", "failed to load: ${loadAdError.message}")
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        manager.appOpenAd = ad
        manager.loadTimeMillis = Date().time
        Log.d("OpenAdsManager", " load")
    }
}
