/*
 * A FrameLayout that records a native ad and its styles. The two setters only store them and do
 * not lay out or draw anything. The property setters are private, so changes come only through
 * setStyles and setNativeAd.
 */
package com.quaretix.pairdevice.ads.nativeAd

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ads.nativead.NativeAdStyles
import com.google.android.gms.ads.nativead.NativeAd

/** The view a native ad is shown in. */
class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Stays null until setStyles is first called.
     */
    var styles: NativeAdStyles? = null
        private set
    var nativeAd: NativeAd? = null
        private set

    /**
     * The argument is non-null, so the styles cannot be set back to null through it.
     */
    fun setStyles(styles: NativeAdStyles) {
        this.styles = styles
    }

    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
    }
}
