/*
 * Gives typed access to two layouts through one class. A device row is built with its views passed
 * in, while inflate builds the paywall with those five views set to null. The paywall views are
 * found under root by id on every read, so each getter works only with a root that holds that id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import com.quaretix.pairdevice.R

/**
 * Binding of a device row (built by hand by the device list) and of the paywall layout, whose
 * views are looked up in [root] by id.
 */
class ActivityBinding(
    val root: View,
    val addressView: View?,
    val nameView: View?,
    val indicator: View?,
    val iconView: View?,
    val itemLayout: View?,
) {
    /**
     * Each getter searches root again on every access, so keep the result in a local when it is
     * used more than once.
     */
    val animationView: LottieAnimationView get() = root.findViewById(R.id.animationView)
    val backgroundView: View get() = root.findViewById(R.id.backgroundView)
    val closeButton: ImageView get() = root.findViewById(R.id.closeButton)
    val privacyLink: TextView get() = root.findViewById(R.id.privacyLink)
    val cardWeekly: MaterialCardView get() = root.findViewById(R.id.cardWeekly)
    val cardMonthly: MaterialCardView get() = root.findViewById(R.id.cardMonthly)
    val cardYearly: MaterialCardView get() = root.findViewById(R.id.cardYearly)
    val continueButton: TextView get() = root.findViewById(R.id.continueButton)
    val priceText: TextView get() = root.findViewById(R.id.priceText)
    val weeklyPriceText: TextView get() = root.findViewById(R.id.weeklyPriceText)
    val monthlyPriceText: TextView get() = root.findViewById(R.id.monthlyPriceText)
    val weeklyText: TextView get() = root.findViewById(R.id.weeklyText)
    val summaryText: TextView get() = root.findViewById(R.id.summaryText)
    val actionButton: TextView get() = root.findViewById(R.id.actionButton)
    val planText: TextView get() = root.findViewById(R.id.planText)
    val subText: TextView get() = root.findViewById(R.id.subText)
    val headerText: TextView get() = root.findViewById(R.id.headerText)
    val labelText: TextView get() = root.findViewById(R.id.labelText)

    /**
     * No parent is given, so the inflated root is not attached and gets no layout params from a
     * parent. The caller puts root on screen, for example with setContentView.
     */
    companion object {
        /** The paywall layout. */
        fun inflate(inflater: LayoutInflater) =
            ActivityBinding(inflater.inflate(R.layout.activity_in_app, null, false), null, null, null, null, null)
    }
}
