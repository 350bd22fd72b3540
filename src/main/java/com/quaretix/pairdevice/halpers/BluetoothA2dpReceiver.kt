/*
 * Listens for A2DP connection-state broadcasts. When the changed device's address matches the one
 * saved in widget_preferences, it pushes a status label to each Atm_MyWidgetProvider widget.
 * Connected maps to "Connected", while disconnected and disconnecting both map to "Disconnected".
 * Other states, such as connecting, leave the widgets untouched.
 */
package com.quaretix.pairdevice.halpers

import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.quaretix.pairdevice.ui.widgets.helper.Atm_MyWidgetProvider

class BluetoothA2dpReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED) {
            val state =
                intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)
            val device =
                intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return

            if (context != null) {
                val statusText = when (state) {
                    BluetoothProfile.STATE_CONNECTED -> "Connected"
                    BluetoothProfile.STATE_DISCONNECTED -> "Disconnected"
                    BluetoothProfile.STATE_DISCONNECTING -> "Disconnected"
                    else -> return
                }

                val appWidgetManager = AppWidgetManager.getInstance(context)
                val sharedPreferences =
                    context.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()

                val appWidgetIds = appWidgetManager.getAppWidgetIds(
                    ComponentName(context, Atm_MyWidgetProvider::class.java)
                )
                for (appWidgetId in appWidgetIds) {
                    // Every widget is checked against the same saved address, so either all
                    // widgets update or none do. With no saved address, "unknown" is compared,
                    // which does not match a device address.
                    val savedDeviceAddress =
                        sharedPreferences.getString("device_address", "unknown")
                    if (savedDeviceAddress == device.address) {
                        Atm_MyWidgetProvider().updateWidgetStatus(context, appWidgetId, statusText)
                    }
                }
            }
        }
    }
}
