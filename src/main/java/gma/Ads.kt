/*
 * Loads Google Mobile Ads banners and full-screen ads for one placement. Each ad takes its unit id
 * from setting.key and gets a request from its GmaRequestFactory. The caller sets fields such as
 * container, width, height, adView and listener before calling load. The listener classes only
 * pair a SCAR handler with the ad it reports on.
 */
package gma

import android.content.Context
import android.widget.RelativeLayout
import app.scar.LoadListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.unity3d.scar.adapter.common.c_2
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler
import gmarequests.GmaRequestFactory
import model.Setting

/** A banner for a placement, shown in [container] at the given size. */
open class GmaBannerAd(
    val context: Context,
    val setting: Setting,
    val requestFactory: GmaRequestFactory,
    val scarAdapter: c_2,
    val kind: Int,
) {
    @JvmField
    var container: RelativeLayout? = null

    @JvmField
    var width = 0

    @JvmField
    var height = 0

    @JvmField
    var adView: AdView? = null

    @JvmField
    var listener: AdListener? = null

    /**
     * Does nothing unless adView has been set. The unit id is set before loadAd, as AdView
     * requires. Without a container the view is still loaded but is not placed on screen.
     */
    fun load() {
        val view = adView ?: return
        view.setAdUnitId(setting.key)
        view.adListener = listener
        container?.addView(view, width, height)
        view.loadAd(requestFactory.build())
    }
}

/** Reports a banner's events to its handler. */
open class GmaBannerListener(val handler: ScarBannerAdHandler, val ad: GmaBannerAd) : AdListener()

/** An interstitial (kind 0) or rewarded (kind 1) ad for a placement. */
open class GmaFullscreenAd(
    val context: Context,
    val setting: Setting,
    val requestFactory: GmaRequestFactory,
    val scarAdapter: c_2,
    val kind: Int,
) {
    @JvmField
    var listener: Any? = null

    var loadedAd: InterstitialAd? = null
        private set

    fun load(loadListener: LoadListener) {
        // loadedAd stays null until onAdLoaded stores the ad. The ad is stored before loadListener
        // is told, so the listener can already read it.
        InterstitialAd.load(context, setting.key, requestFactory.build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                loadedAd = ad
                loadListener.onAdLoaded()
            }
        })
    }
}

/** Reports an interstitial's events to its handler. */
open class GmaInterstitialListener(val handler: ScarInterstitialAdHandler, val ad: GmaFullscreenAd)

/** Reports a rewarded ad's events to its handler. */
open class GmaRewardedListener(val handler: ScarRewardedAdHandler, val ad: GmaFullscreenAd)
