/*
 * Wraps the inflated scan screen. The header is bound once at construction, every other view is
 * looked up by id on each access, and mainLayout is root itself.
 */
package finddevices

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ads.nativeAd.TemplateView
import header.HeaderBinding

/** Binding of the two scan screens (activity_find_devices). */
class FindDevicesBinding(val root: ConstraintLayout) {
    val mainLayout: ConstraintLayout get() = root
    val header = HeaderBinding.bind(root.findViewById(R.id.toolbar))
    /**
     * Each read calls findViewById again, so keep the result in a local when it is used
     * repeatedly, for example while setting up the list.
     */
    val deviceRecyclerView: RecyclerView get() = root.findViewById(R.id.deviceRecyclerView)
    val searchAnimation: LottieAnimationView get() = root.findViewById(R.id.searchAnimation)
    val noDataLayout: LinearLayout get() = root.findViewById(R.id.noDataLayout)
    val noDataText: TextView get() = root.findViewById(R.id.noDataText)
    val tryAgainBtn: AppCompatButton get() = root.findViewById(R.id.tryAgainBtn)
    val nativeAdView: TemplateView get() = root.findViewById(R.id.nativeAdView)
    val shimmerLayoutAdView: ShimmerFrameLayout get() = root.findViewById(R.id.shimmerLayoutAdView)

    companion object {
        // The cast throws ClassCastException if the layout's root is another type. No parent is
        // given, so the caller attaches root.
        fun inflate(inflater: LayoutInflater) =
            FindDevicesBinding(inflater.inflate(R.layout.activity_find_devices, null, false) as ConstraintLayout)
    }
}
