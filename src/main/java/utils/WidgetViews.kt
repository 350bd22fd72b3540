/*
 * Builds the device widget's RemoteViews from an icon, a name and a status, and wires a tap
 * anywhere on the widget to a broadcast to the widget provider.
 */
package utils

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.widgets.helper.Atm_MyWidgetProvider

object WidgetViews {
    /** The device widget's views; a tap asks the provider to connect or disconnect the device. */
    fun buildRemoteViews(
        context: Context,
        iconRes: Int,
        appWidgetId: Int,
        name: String,
        address: String,
        status: String,
    ): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_device)
        // An icon id of 0 means none was given, so the default Bluetooth icon is shown.
        views.setImageViewResource(R.id.widget_icon, if (iconRes != 0) iconRes else R.drawable.bluetooth_icon)
        views.setTextViewText(R.id.widget_name, name)
        views.setTextViewText(R.id.widget_text, status)
        // The widget id and address extras tell the provider which widget and device were tapped.
        val click = Intent(context, Atm_MyWidgetProvider::class.java)
            .setAction("com.yourapp.WIDGET_CLICK")
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            .putExtra("Device_Address", address)
        // Using the widget id as request code gives each widget its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of one already made for that id, and
        // FLAG_IMMUTABLE keeps the receiver from altering it.
        views.setOnClickPendingIntent(
            R.id.widget_root,
            PendingIntent.getBroadcast(
                context, appWidgetId, click, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            ),
        )
        return views
    }
}
