package databinding

import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.HeaderBinding
import com.facebook.shimmer.ShimmerFrameLayout

/** Binding of the settings screen (activity_settings). */
class SettingsBinding(
    val root: ConstraintLayout,
    val bannerAdContainer: RelativeLayout,
    val aboutSection: LinearLayout,
    val appInfo: LinearLayout,
    val moreApp: LinearLayout,
    val mainLayout: ConstraintLayout,
    val notificationBar: LinearLayout,
    val privacyPolicy: LinearLayout,
    val rateUs: LinearLayout,
    val shareApp: LinearLayout,
    val shimmerLayoutAdView: ShimmerFrameLayout,
    val header: HeaderBinding,
)
