/*
 * Adapts widget status updates to a one-argument function: invoke casts the status to String,
 * writes it to the widget only when device is non-null, and returns Unit.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.quaretix.pairdevice.ui.widgets.helper.Atm_MyWidgetProvider

class StatusUpdateCallback(
    @JvmField val device: BluetoothDevice?,
    @JvmField val widgetProvider: Atm_MyWidgetProvider,
    @JvmField val context: Context,
    @JvmField val widgetIdValue: Int
) : (Any?) -> Any {
    override fun invoke(status: Any?): Any {
        // Any status other than a non-null String makes this cast throw.
        val message = status as String
        if (device != null) {
            widgetProvider.updateWidgetStatus(context, widgetIdValue, message)
        }
        return Unit
    }
}
