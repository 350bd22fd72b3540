/*
 * Holds direct references to the onboarding screen's views: its animation, image, title and
 * subtitle, next button, and the native ad template with its shimmer placeholder.
 */
package views

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.quaretix.pairdevice.ads.nativeAd.TemplateView

class OnboardingBinding(
    val rootLayout: ConstraintLayout,
    val animationView: LottieAnimationView,
    val imageView: ImageView,
    val main: ConstraintLayout,
    val nativeAdView: TemplateView,
    val nextButton: ImageView,
    val subtitleText: TextView,
    val titleText: TextView,
    val shimmerLayoutAdView: ShimmerFrameLayout,
)
