/*
 * Keeps the activity and its notification-permission launcher, which stays null until it is
 * assigned.
 */
package notifications

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher

/** Holds the main screen's notification-permission launcher. */
class NotificationPermissionHelper(val activity: Activity) {
    var launcher: ActivityResultLauncher<String>? = null
}
