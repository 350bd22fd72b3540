/*
 * Routes Google Mobile Ads listener events to one of three consumers chosen by handlerType: a
 * NativeAdLoader (0), a MediationNativeListener paired with an AbstractAdViewAdapter (1), or a
 * BannerAdLoader (any other value). sourceContext and targetListener are untyped and are cast in
 * each branch, so they must match the type code or a ClassCastException follows. Type 0 reads the
 * loaded NativeAd from a shared Ref.ObjectRef and shows it in the loader's template view, and the
 * banner branch moves an AdView into the loader's container. Type 1 forwards each event to the
 * mediation listener, and zza copies a UnifiedNativeAd into a mapper before reporting it loaded.
 */
package app.ads.nativead

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ads.banner.BannerAdLoader
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.zzf
import com.google.android.gms.ads.formats.zzg
import com.google.android.gms.ads.formats.zzi
import com.google.android.gms.ads.mediation.MediationNativeListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.ads.zzbgo
import kotlin.jvm.internal.Ref

// handlerType: 0 = NativeAdLoader, 1 = mediation, otherwise = BannerAdLoader
class NativeAdEventListener(
    val handlerType: Int,
    val sourceContext: Any,
    val targetListener: Any
) : AdListener(), zzi, zzg, zzf {

    /**
     * Fixes handlerType to 1, so mediation callers always get the forwarding branches with the
     * adapter as sourceContext.
     */
    constructor(adapter: AbstractAdViewAdapter, listener: MediationNativeListener) : this(1, adapter, listener)

    override fun onAdLoaded() {
        when (handlerType) {
            0 -> { // NativeAdLoader
                super.onAdLoaded()
                val adReference = targetListener as Ref.ObjectRef<*>
                // If the shared reference is still empty, the handler returns after the base call
                // and leaves both the template and the shimmer as they were.
                val nativeAd = adReference.element as NativeAd? ?: return

                val loader = sourceContext as NativeAdLoader
                val adView = loader.templateView

                // Any exception skips the remaining steps, so a failing setNativeAd leaves the
                // template hidden (the loader hid it before requesting) and the shimmer still
                // visible.
                try {
                    adView.setStyles(NativeAdStyles())
                    adView.setNativeAd(nativeAd)
                    adView.visibility = View.VISIBLE
                    loader.shimmerLayout.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Log.d("tracingNativeAds", "onAdLoaded: ")
            }
            // Type 1 ignores this callback; the mediation listener's onAdLoaded is reached only
            // through zza.
            1 -> {}
            else -> { // BannerAdLoader
                super.onAdLoaded()
                val loader = sourceContext as BannerAdLoader
                Log.d("collapsibleBannerAd", "onAdLoaded: ")
                loader.banner.visibility = View.VISIBLE
                loader.shimmerLayout.visibility = View.GONE

                val bannerContainer = loader.banner
                val view = targetListener as AdView

                // A view can have only one parent, and addView throws IllegalStateException for a
                // child that is already attached, so the AdView is detached first.
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                bannerContainer.addView(view)

                // This cast holds only when banner is a RelativeLayout; the params are assigned
                // back so the new centering rule takes effect.
                val layoutParams =
                    view.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                view.layoutParams = layoutParams
            }
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (handlerType) {
            0 -> { // NativeAdLoader
                super.onAdFailedToLoad(error)
                val loader = sourceContext as NativeAdLoader
                // Hides both the template and the shimmer, so no empty slot or endless placeholder
                // remains.
                loader.hideAdViews()

                Log.d("tracingNativeAds", "onAdFailedToLoad: " + "message ${error.message} and code ${error.code} "
                )
            }
            // The adapter is passed as the first argument, so the mediation listener can tell
            // which adapter failed.
            1 -> {
                (targetListener as MediationNativeListener).onAdFailedToLoad(
                    sourceContext as AbstractAdViewAdapter,
                    error
                )
            }
            else -> { // BannerAdLoader
                super.onAdFailedToLoad(error)
                val loader = sourceContext as BannerAdLoader
                // Both views are hidden so that neither an empty banner area nor the placeholder
                // stays on screen.
                loader.banner.visibility = View.GONE
                loader.shimmerLayout.visibility = View.GONE
                Log.d("collapsibleBannerAd", "onAdFailedToLoad: ")
            }
        }
    }

    /**
     * Type 1 forwards the event to the mediation listener, type 2 drops it, and every other value
     * calls the base AdListener version; onAdClosed, onAdImpression and onAdOpened follow the same
     * rule.
     */
    override fun onAdClicked() {
        if (handlerType == 1) (targetListener as MediationNativeListener).onAdClicked(sourceContext as AbstractAdViewAdapter)
        else if (handlerType != 2) super.onAdClicked()
    }

    override fun onAdClosed() {
        if (handlerType == 1) (targetListener as MediationNativeListener).onAdClosed(sourceContext as AbstractAdViewAdapter)
        else if (handlerType != 2) super.onAdClosed()
    }

    override fun onAdImpression() {
        if (handlerType == 1) (targetListener as MediationNativeListener).onAdImpression(sourceContext as AbstractAdViewAdapter)
        else if (handlerType != 2) super.onAdImpression()
    }

    override fun onAdOpened() {
        if (handlerType == 1) (targetListener as MediationNativeListener).onAdOpened(sourceContext as AbstractAdViewAdapter)
        else if (handlerType != 2) super.onAdOpened()
    }

    /**
     * Copies each asset of the UnifiedNativeAd into a new mapper and sets both override flags to
     * true, and only once the mapper is fully filled hands it to the mediation listener with the
     * adapter.
     */
    override fun zza(nativeAd: UnifiedNativeAd) {
        val adMapper = com.google.ads.mediation.a_2()
        adMapper.setHeadline(nativeAd.zzh())
        adMapper.setImages(nativeAd.zzk())
        adMapper.setBody(nativeAd.zzf())
        adMapper.setIcon(nativeAd.zzb())
        adMapper.setCallToAction(nativeAd.zzg())
        adMapper.setAdvertiser(nativeAd.zze())
        adMapper.setStarRating(nativeAd.zzc())
        adMapper.setStore(nativeAd.zzj())
        adMapper.setPrice(nativeAd.zzi())
        adMapper.zzd(nativeAd.zzd())
        adMapper.setOverrideImpressionRecording(true)
        adMapper.setOverrideClickHandling(true)
        adMapper.zze(nativeAd.zza())
        (targetListener as MediationNativeListener).onAdLoaded(
            sourceContext as AbstractAdViewAdapter, adMapper
        )
    }

    /**
     * Passes both values through unchanged, nulls included.
     */
    override fun zzb(appInstallAd: zzbgo?, assetName: String?) {
        (targetListener as MediationNativeListener).zze(
            sourceContext as AbstractAdViewAdapter, appInstallAd, assetName
        )
    }

    /**
     * Passes contentAd through unchanged, null included.
     */
    override fun zzc(contentAd: zzbgo?) {
        (targetListener as MediationNativeListener).zzd(
            sourceContext as AbstractAdViewAdapter, contentAd
        )
    }
}
