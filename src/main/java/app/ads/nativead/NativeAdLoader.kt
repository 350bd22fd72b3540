/*
 * Decides once, at construction, whether to request a single native ad, and sets the template and
 * shimmer visibility to match. Being premium, having no network, having the feature disabled or
 * hitting an exception while building the request each hide both views. Otherwise the shimmer is
 * shown, and a request is sent with a NativeAdEventListener of type 0 that holds this loader and a
 * Ref.ObjectRef it shares with AdCallback. The listener later swaps the shimmer for the filled
 * template or calls hideAdViews.
 */
package app.ads.nativead

import android.app.Activity
import android.util.Log
import android.view.View
import app.ads.callbacks.AdCallback
import app.config.AppPreferences
import app.utils.CloseUtils
import com.quaretix.pairdevice.ads.nativeAd.TemplateView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

class NativeAdLoader(
    val activity: Activity,
    isNativeAdEnabled: Boolean,
    adUnitId: String?,
    val templateView: TemplateView,
    val shimmerLayout: ShimmerFrameLayout
) {

    fun hideAdViews() {
        templateView.visibility = View.GONE
        shimmerLayout.visibility = View.GONE
    }

    init {
        Log.d(
            "tracingNativeAds",
            "NativeAd Init: billingPurchase = ${AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false}"
        )
        // Missing preferences count as not premium, because the null result falls back to false.
        if (AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false) {
            Log.d("tracingNativeAds", "User is premium, skipping native ad")
            hideAdViews()
        } else if (CloseUtils.isNetworkAvailable(activity)) {
            if (isNativeAdEnabled) {
                // A null adUnitId makes the !! throw before any request is sent; the catch below
                // then hides both views.
                try {
                    Log.d("tracingNativeAds", "loadNativeAd: request to load native ad")
                    // The same reference object is given to AdCallback and to the listener, which
                    // reads its element when the ad loads.
                    val nativeAdRef = Ref.ObjectRef<NativeAd>()
                    // The shimmer stands in for the template until the listener reports a result.
                    templateView.visibility = View.GONE
                    shimmerLayout.visibility = View.VISIBLE
                    val adLoader =
                        AdLoader.Builder(activity, adUnitId!!).forNativeAd(AdCallback(nativeAdRef, 1)).withAdListener(
                            NativeAdEventListener(
                                0, this,
                                nativeAdRef
                            )
                        ).build()
                    val adRequest = AdRequest.Builder().build()
                    // loadAd returns without waiting, so the outcome arrives later through the
                    // listener's callbacks.
                    adLoader.loadAd(adRequest)
                } catch (e: Exception) {
                    hideAdViews()
                }
            } else {
                hideAdViews()
            }
        } else {
            hideAdViews()
        }
    }

}
