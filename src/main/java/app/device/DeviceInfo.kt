/*
 * Static facts for ad measurement: CATEGORY_CTV is a compile-time constant, and uiModeManager
 * stays null until it is assigned.
 */
package app.device

import android.app.UiModeManager

/** What the device is, for ad measurement. */
object DeviceInfo {
    /** The device category of a television. */
    const val CATEGORY_CTV = 1

    @JvmField
    var uiModeManager: UiModeManager? = null
}
