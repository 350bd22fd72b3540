/*
 * Binds the device-info screen. The header is looked up once, when the binding is constructed, and
 * wrapped in its own nested binding. The eight text fields are getters that look up their view
 * again on every read. Each of them is typed as TextView, so the layout must use a TextView for
 * every id.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaretix.pairdevice.R

/** Binding of the device-info screen (activity_device_info); its views are looked up in [root]. */
class SettingsBinding(val root: ConstraintLayout) {
    /**
     * Eager: if the header id is missing, the Header constructor receives null and construction
     * fails.
     */
    val header = Header(root.findViewById(R.id.header))
    /**
     * Looked up anew on every read. None of these field getters caches its view.
     */
    val model: TextView get() = root.findViewById(R.id.model)
    val sdkVersion: TextView get() = root.findViewById(R.id.sdkVersion)
    val androidId: TextView get() = root.findViewById(R.id.androidId)
    val bluetoothState: TextView get() = root.findViewById(R.id.bluetoothState)
    val deviceName: TextView get() = root.findViewById(R.id.deviceName)
    val address: TextView get() = root.findViewById(R.id.address)
    val deviceType: TextView get() = root.findViewById(R.id.deviceType)
    val leSupport: TextView get() = root.findViewById(R.id.leSupport)

    /** The screen's header (header_info). */
    class Header(val root: View) {
        // These ids are searched only inside the header view, so they resolve to the header's own
        // views even if the screen uses the same ids elsewhere.
        val tvTitle: TextView = root.findViewById(R.id.tvTitle)
        val tvLanguage: TextView = root.findViewById(R.id.tvLanguage)
        val mBackBtn: ImageView = root.findViewById(R.id.mBackBtn)
        val premiumIconBtn: ImageView = root.findViewById(R.id.premiumIconBtn)
    }

    companion object {
        /**
         * Inflates with no parent and casts the root to ConstraintLayout.
         */
        fun inflate(inflater: LayoutInflater) =
            SettingsBinding(inflater.inflate(R.layout.activity_device_info, null, false) as ConstraintLayout)
    }
}
