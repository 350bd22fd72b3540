/*
 * Work is done in the constructor: it either hides the banner slot and shimmer at once or shows
 * the shimmer and starts an AdMob banner request. Load events go to a NativeAdEventListener of
 * kind 2, which receives this loader and the AdView.
 */
package app.ads.banner

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import app.ads.nativead.NativeAdEventListener
import app.config.AppPreferences
import app.utils.CloseUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.quaretix.pairdevice.R

/** The banner slot: a shimmer while a banner loads; both hidden when none may or does show. */
class BannerAdLoader(
    activity: Activity,
    isEnabled: Boolean,
    val banner: RelativeLayout,
    val shimmerLayout: ShimmerFrameLayout,
) {
    init {
        // When the preferences are not loaded, the user counts as not premium.
        val premium = AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false
        // In this branch no ad request is ever made.
        if (premium || !isEnabled || !CloseUtils.isNetworkAvailable(activity)) {
            banner.visibility = View.GONE
            shimmerLayout.visibility = View.GONE
        } else {
            shimmerLayout.visibility = View.VISIBLE
            val adView = AdView(activity)
            adView.setAdUnitId(activity.getString(R.string.admobBannerId))
            // A fixed standard banner size is used.
            adView.setAdSize(AdSize.BANNER)
            adView.adListener = NativeAdEventListener(2, this, adView)
            adView.loadAd(AdRequest.Builder().build())
        }
    }
}
