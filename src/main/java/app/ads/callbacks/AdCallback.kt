/*
 * One class with two callback roles chosen by kind. As a native-ad listener it stores the loaded
 * ad in a Ref.ObjectRef passed as the receiver; as a function it posts SplashRunnable kind 1 for a
 * SplashActivity receiver to the main looper.
 */
package app.ads.callbacks

import android.os.Handler
import android.os.Looper
import app.startup.SplashRunnable
import com.google.android.gms.ads.nativead.NativeAd
import com.quaretix.pairdevice.ui.splash.SplashActivity
import kotlin.jvm.internal.Ref

/** Merged callback: kind 1 keeps a loaded native ad, kind 8 goes on with the splash ad sequence. */
class AdCallback(val receiver: Any?, val kind: Int) : NativeAd.OnNativeAdLoadedListener, () -> Unit {

    /**
     * The receiver must be a Ref.ObjectRef of NativeAd on this path; a later load overwrites the
     * earlier ad.
     */
    override fun onNativeAdLoaded(ad: NativeAd) {
        @Suppress("UNCHECKED_CAST")
        (receiver as Ref.ObjectRef<NativeAd>).element = ad
    }

    override fun invoke() {
        // Posting to the main looper runs the splash step on the main thread, even when invoke is
        // called from another thread.
        Handler(Looper.getMainLooper()).post(SplashRunnable(receiver as SplashActivity, 1))
    }
}
