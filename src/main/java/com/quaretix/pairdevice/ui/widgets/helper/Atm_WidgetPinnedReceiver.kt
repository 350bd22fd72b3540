package com.quaretix.pairdevice.ui.widgets.helper

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.quaretix.pairdevice.R
import app.util.ToastHelper

/**
 * Handles the broadcast sent once a widget is pinned. It stores the name and icon, then asks the
 * provider to redraw every instance.
 */
class Atm_WidgetPinnedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            // Read the appWidgetId extra (the value is not used)
            intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)

            // Retrieve the widget name
            val deviceName = intent.getStringExtra("WIDGET_NAME")
            // Get the icon resource ID from intent extras
            val iconResKey = "WIDGET_ICON"
            // If the icon extra is absent, bluetooth_icon is used.
            val iconResId = intent.getIntExtra(iconResKey, R.drawable.bluetooth_icon)

            val widgetPrefs = context.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE)
            val editor = widgetPrefs.edit()

            // Without a name nothing is stored, yet the toast and the update broadcast are still
            // sent.
            if (deviceName != null) {
                editor.putString("widgetName", deviceName)
                editor.apply()
                editor.putInt("widgetIcon", iconResId)
                editor.apply()
            }


            // Show a toast notification confirming widget addition to home screen
            ToastHelper.showToast(context, "Widget added to home screen")


            // Send a broadcast to update all widgets of the provider
            val updateBroadcastIntent = Intent(context, Atm_MyWidgetProvider::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                val allWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(
                        ComponentName(context, Atm_MyWidgetProvider::class.java)
                    )
                val key = "appWidgetIds"
                // "appWidgetIds" is the key AppWidgetProvider reads for ACTION_APPWIDGET_UPDATE.
                // With an empty array, onUpdate is not called.
                putExtra(key, allWidgetIds)
            }
            context.sendBroadcast(updateBroadcastIntent)

        }
    }
}
