/*
 * Binds the main screen. inflate builds it from activity_main, and every view property is a getter
 * that runs findViewById on root each time it is read. Nothing is cached, so a missing id only
 * shows up as a null when that property is read. A caller that uses one view often is better off
 * keeping it in a local variable. The many button properties are plain View, so each one only has
 * to be clickable.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.quaretix.pairdevice.R

/** Binding of the main screen; its views are looked up in [root] by id. */
class MainBinding(val root: ConstraintLayout) {
    /**
     * The same object as root, under a second name.
     */
    val rootLayout: ConstraintLayout get() = root
    /**
     * Searches the whole tree again on every read.
     */
    val bannerAdContainer: RelativeLayout get() = root.findViewById(R.id.bannerAdContainer)
    val shimmerLayoutAdView: ShimmerFrameLayout get() = root.findViewById(R.id.shimmerLayoutAdView)
    val bluetoothStatusText: TextView get() = root.findViewById(R.id.bluetoothStatusText)
    val bluetoothIcon: ImageView get() = root.findViewById(R.id.bluetoothIcon)
    /**
     * Typed as ImageView, so reading it fails with a cast error if the view with this id is some
     * other type.
     */
    val premiumIconBtn: ImageView get() = root.findViewById(R.id.premiumIconBtn)
    /**
     * The button properties from here down are plain View, so the layout may use any widget type
     * for them.
     */
    val permissionBtn: View get() = root.findViewById(R.id.permissionBtn)
    val quickFixBtn: View get() = root.findViewById(R.id.quickFixBtn)
    val findDeviceBtn: View get() = root.findViewById(R.id.findDeviceBtn)
    val deviceInfoBtn: View get() = root.findViewById(R.id.deviceInfoBtn)
    val manualSettingBtn: View get() = root.findViewById(R.id.manualSettingBtn)
    val troubleshootBtn: View get() = root.findViewById(R.id.troubleshootBtn)
    val handsfreeBtn: View get() = root.findViewById(R.id.handsfreeBtn)
    val howToConnectBtn: View get() = root.findViewById(R.id.howToConnectBtn)
    val pairDevicesBtn: View get() = root.findViewById(R.id.pairDevicesBtn)
    val widgetsBtn: View get() = root.findViewById(R.id.widgetsBtn)
    val tetheringBtn: View get() = root.findViewById(R.id.tetheringBtn)
    val equalizerBtn: View get() = root.findViewById(R.id.equalizerBtn)
    val bluetoothSettingsBtn: View get() = root.findViewById(R.id.bluetoothSettingsBtn)
    val settingsBtn: View get() = root.findViewById(R.id.settingsBtn)

    companion object {
        // Inflates with no parent and casts the root to ConstraintLayout, which the layout's root
        // must be.
        fun inflate(inflater: LayoutInflater) =
            MainBinding(inflater.inflate(R.layout.activity_main, null, false) as ConstraintLayout)
    }
}
