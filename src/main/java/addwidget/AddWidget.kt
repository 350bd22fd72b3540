/*
 * Handles the widget screen: clicks are routed by kind, and the Add path saves the chosen device
 * to the widget_preferences store and asks the launcher to pin a widget. The launcher fires a
 * broadcast to the pinned receiver carrying the device name and an icon. The permission callback
 * loads the bonded devices through the screen's device manager when every permission was granted,
 * and otherwise shows a toast.
 */
package addwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import app.bluetooth.pairing.BluetoothUtils
import app.util.ToastHelper
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.quaretix.pairdevice.ui.widgets.AddWidgetActivity
import com.quaretix.pairdevice.ui.widgets.helper.Atm_MyWidgetProvider
import com.quaretix.pairdevice.ui.widgets.helper.Atm_WidgetPinnedReceiver

/**
 * The widget screen's buttons: 0 opens the paywall, 1 and 2 close the screen, 3 (Add) stores the
 * selected device for the widget and asks the launcher to pin it.
 */
class AddWidgetClickListener(private val activity: AddWidgetActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.startActivity(Intent(activity, InAppActivity::class.java))
            1, 2 -> activity.finish()
            else -> addWidget()
        }
    }

    private fun addWidget() {
        // With no device selected the user gets a toast and nothing is saved or pinned.
        val device = activity.selectedDevice ?: return ToastHelper.showToast(activity, "Please select a device")
        // Reading the name can throw SecurityException without the Bluetooth connect permission;
        // that case and a null name both fall back to "Unknown Device".
        val name = try {
            device.name
        } catch (e: SecurityException) {
            null
        } ?: "Unknown Device"
        val manager = AppWidgetManager.getInstance(activity)
        // Pinning needs API 26, and the short-circuit keeps isRequestPinAppWidgetSupported from
        // being called on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !manager.isRequestPinAppWidgetSupported) {
            return ToastHelper.showToast(activity, "Your launcher does not support pinning widgets")
        }
        // The address and status are written before the pin request, so they are stored whatever
        // the launcher does next; apply saves in the background.
        activity.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE).edit()
            .putString("device_address", device.address)
            .putString("device_status", if (BluetoothUtils.isDeviceConnected(device)) "Connected" else "Paired")
            .apply()
        val pinned = Intent(activity, Atm_WidgetPinnedReceiver::class.java)
            .putExtra("WIDGET_NAME", name)
            .putExtra("WIDGET_ICON", R.drawable.bluetooth_icon)
        // The PendingIntent is the success callback the launcher fires after pinning; FLAG_MUTABLE
        // lets the system add the widget id to it, and request code 0 with FLAG_UPDATE_CURRENT
        // replaces the extras of an earlier request.
        manager.requestPinAppWidget(
            ComponentName(activity, Atm_MyWidgetProvider::class.java),
            null,
            PendingIntent.getBroadcast(activity, 0, pinned, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE),
        )
    }
}

/** The widget screen's permission answer: kind 0 (all granted) lists the bonded devices. */
class PermissionResultCallback(private val activity: AddWidgetActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            // Any kind other than 0 means a permission was refused and shows a toast.
            activity.bluetoothDeviceManager.loadBondedDevices()
        } else {
            ToastHelper.showToast(activity, "Bluetooth permissions are required!")
        }
    }
}
