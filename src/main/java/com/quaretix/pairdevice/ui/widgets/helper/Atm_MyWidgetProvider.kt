package com.quaretix.pairdevice.ui.widgets.helper

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.bluetooth.BackgroundTask
import com.quaretix.pairdevice.R
import utils.WidgetViews

/**
 * All widget state lives in the "widget_preferences" file under fixed keys, not keys per widget
 * id. Every instance therefore reads the same name, icon, address and status.
 */
class Atm_MyWidgetProvider : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        // Clear widget preferences on deletion, once no other widget shares them
        val others = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, Atm_MyWidgetProvider::class.java))
        if (others.any { it !in appWidgetIds }) return
        val widgetPrefs = context.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE)
        // Removing widgetName is enough to stop redraws, because onUpdate and updateWidgetStatus
        // both require it to be non-null.
        val editor: SharedPreferences.Editor = widgetPrefs.edit()
        for (widgetId in appWidgetIds) {
            editor.remove("widgetName")
            editor.apply()
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The superclass dispatches the standard widget broadcasts, such as updates to onUpdate
        // and deletions to onDeleted, before the custom actions below are matched.
        super.onReceive(context, intent)

        // Ensure the context and intent are not null
        if (context != null && intent != null) {
            val action = intent.action ?: return // Early exit if the action is null
            when (action) {
                "com.yourapp.ACTION_UPDATE_WIDGET" -> {
                    // Retrieve the device information from the intent
                    val deviceName = intent.getStringExtra("extra_device_name") ?: return
                    // If any of the three extras is missing, the broadcast is dropped and no
                    // widget changes.
                    val deviceAddress = intent.getStringExtra("extra_device_address") ?: return
                    val connectionState = intent.getStringExtra("extra_connection_state") ?: return

                    // Get the AppWidgetManager instance and widget preferences
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val widgetPrefs = context.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE)
                    widgetPrefs.edit()

                    // Retrieve all widget IDs for the provider
                    val appWidgetIds = appWidgetManager.getAppWidgetIds(
                        ComponentName(context, Atm_MyWidgetProvider::class.java)
                    )
                    for (appWidgetId in appWidgetIds) {
                        // A widget with no stored address reads "unknown", which matches only if
                        // the broadcast carries that same text.
                        val widgetAddress = widgetPrefs.getString("device_address", "unknown")

                        if (widgetAddress == deviceAddress) {
                            // Update the widget status with the updated connection state
                            updateWidgetStatus(context, appWidgetId, connectionState)
                        }
                    }
                }

                "com.yourapp.WIDGET_CLICK" -> {
                    // Handle widget click event
                    val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                    // If the extra is missing, "Unknown Device" is passed on to BackgroundTask in
                    // place of an address.
                    val deviceAddress = intent.getStringExtra("Device_Address") ?: "Unknown Device"

                    // Ensure a valid appWidgetId is passed
                    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        // Posting defers the task until after onReceive returns; it still runs on
                        // the main thread.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post(BackgroundTask(deviceAddress, context, this, appWidgetId, 0))

                    }
                }
            }
        }
    }


    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Load widget data from SharedPreferences for each appWidgetId
        val widgetPrefs = context.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE)
        widgetPrefs.edit()
        for (appWidgetId in appWidgetIds) {

            // Retrieve widget configuration data from preferences
            val widgetName = widgetPrefs.getString("widgetName", null)
            val widgetIconRes = widgetPrefs.getInt("widgetIcon", 0)
            val widgetAddress = widgetPrefs.getString("device_address", "unknown")
            // A missing or null status falls back to "Paired".
            val currentStatus = widgetPrefs.getString("device_status", "Paired") ?: "Paired"

            // Log widget details for debugging purposes
            Log.d("tracingWidgetName", "onUpdate: $widgetName")


            // A widget with no stored name is not redrawn and keeps whatever views it last had.
            if (widgetName != null && widgetAddress != null) {
                // Get the RemoteViews for this widget app
                val views = WidgetViews.buildRemoteViews(
                    context,
                    widgetIconRes,
                    appWidgetId,
                    widgetName,
                    widgetAddress,
                    currentStatus
                )
                // Instruct the widget manager to update the widget with the new RemoteViews
                appWidgetManager.updateAppWidget(appWidgetId, views)
            } else {
                Log.d("tracingWidgetLogs", "widget name or address is null")
            }
        }
    }


    /**
     * Rebuilds the views from the stored values and then shows status. device_status is not
     * written, so the next onUpdate shows the stored status again.
     */
    fun updateWidgetStatus(context: Context, appWidgetId: Int, status: String) {
        Log.d("tracingWidgetName", "widgetId: $appWidgetId")
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetPrefs = context.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE)
        widgetPrefs.edit()

        val widgetName = widgetPrefs.getString("widgetName", null)
        // Get icon resource ID from preferences
        val widgetIconRes = widgetPrefs.getInt("widgetIcon", 0)
        val widgetAddress = widgetPrefs.getString("device_address", "unknown")
        Log.d("tracingWidgetName", "deviceAddress: $widgetAddress")
        var currentStatus =
            widgetPrefs.getString("device_status", "Paired")
                ?: "Paired" // Default to "Paired" if status not found

        // Log widget details for debugging purposes
        Log.d("tracingWidgetName", "currentStatus: $currentStatus")

        if (widgetName != null && widgetAddress != null) {
            // Rebuild and update RemoteViews with the device information and the new status text


            val views = WidgetViews.buildRemoteViews(
                context, widgetIconRes, appWidgetId, widgetName, widgetAddress, currentStatus
            )
            // This is set after building, so status replaces whatever buildRemoteViews placed in
            // widget_text.
            views.setTextViewText(R.id.widget_text, status)
            // Remember the context of this update
            lastContext = context
            // Update the widget with the new RemoteViews

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    // Context of the last status update
    var lastContext: Context? = null
}
