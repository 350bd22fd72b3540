/*
 * Closes the owner's progress dialog if it is showing and attached, then starts the system
 * Bluetooth settings screen. Each step has its own catch, so a missing dialog does not stop the
 * settings screen from opening.
 */
package app.bluetooth.pairing

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Dismisses the progress dialog then opens the Bluetooth settings screen. */
internal class DismissDialogThenOpenSettings(
    private val owner: BluetoothConnectionManager,
    private val context: Context
) {

    fun run() {
        try {
            if (owner.progressDialog!!.isShowing && owner.progressDialog?.window?.decorView != null && owner.progressDialog!!.window?.decorView?.isAttachedToWindow == true) {
                owner.progressDialog?.dismiss()
            }
        } catch (_: Exception) {
        }
        try {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            // From a context that is not an Activity, starting the screen without
            // FLAG_ACTIVITY_NEW_TASK throws, and the catch drops it silently.
            context.startActivity(intent)

        } catch (_: Exception) {
        }
    }
}
