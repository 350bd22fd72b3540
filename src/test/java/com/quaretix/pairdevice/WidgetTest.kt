/*
 * Checks the Bluetooth device widget: the add screen that lists bonded devices and requests a pin,
 * the receiver for a pinned widget, the provider's tap and update broadcasts, and the A2DP state
 * receiver. State passes through the widget_preferences file, which holds device_address,
 * widgetName, widgetIcon and device_status. The drawn widget is read back from the shadow
 * AppWidgetManager. Each test starts with fresh app preferences, Bluetooth on and the Bluetooth
 * permissions granted.
 */
package com.quaretix.pairdevice

import android.Manifest
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaretix.pairdevice.halpers.BluetoothA2dpReceiver
import com.quaretix.pairdevice.ui.widgets.AddWidgetActivity
import com.quaretix.pairdevice.ui.widgets.helper.Atm_MyWidgetProvider
import com.quaretix.pairdevice.ui.widgets.helper.Atm_WidgetPinnedReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))
    private val prefs get() = app.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE)
    /**
     * The one address stored in every test. A state change for any other address must leave the
     * widget alone.
     */
    private val address = "00:11:22:33:44:55"

    @Before
    fun setUp() {
        freshPreferences()
        bluetoothOn()
        grantBluetoothPermissions()
    }

    /** A widget on the home screen for a stored device, as after pinning. */
    private fun placedWidget(): Int {
        // Committed synchronously, so the stored device is in place before the widget is created
        // and drawn.
        prefs.edit().putString("device_address", address).putString("widgetName", "Speaker").commit()
        return widgets.createWidget(Atm_MyWidgetProvider::class.java, R.layout.widget_device)
    }

    /**
     * Reads the status text from the view the shadow manager last drew for this widget.
     */
    private fun status(widgetId: Int) = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.widget_text).text.toString()

    @Test
    fun widgetScreenListsBondedDevicesAndAddStoresTheSelectedOneOnlyWhereTheLauncherPins() {
        val speaker = device(address, "Speaker")
        shadowOf(adapter).setBondedDevices(setOf(speaker))
        val screen = Robolectric.buildActivity(AddWidgetActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.addButton).performClick()
        // Add with no device picked only shows a toast.
        assertEquals("Please select a device", lastToast())

        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView).rows()
        assertEquals(1, rows.size)
        rows[0].performClick()
        assertEquals(speaker, screen.selectedDevice)
        screen.findViewById<View>(R.id.addButton).performClick()
        assertEquals("Your launcher does not support pinning widgets", lastToast())
        // Without launcher pinning, add shows a toast and stores nothing, so a device is saved
        // only where a pin can be requested.
        assertNull(prefs.getString("device_address", null))
        widgets.setRequestPinAppWidgetSupported(true)
        screen.findViewById<View>(R.id.addButton).performClick()
        // Once pinning is supported, add stores the selected address with status Paired.
        assertEquals(address, prefs.getString("device_address", null))
        assertEquals("Paired", prefs.getString("device_status", null))
    }

    @Test
    fun pinnedWidgetStoresItsNameAndIconAndIsDrawn() {
        prefs.edit().putString("device_address", address).commit()
        val widgetId = widgets.createWidget(Atm_MyWidgetProvider::class.java, R.layout.widget_device)
        // The receiver takes the name and icon from its intent extras and stores them. The address
        // was stored beforehand, so the widget draws as Speaker with status Paired.
        Atm_WidgetPinnedReceiver().onReceive(app, Intent().putExtra("WIDGET_NAME", "Speaker").putExtra("WIDGET_ICON", R.drawable.bluetooth_icon))
        idle()
        assertEquals("Widget added to home screen", lastToast())
        assertEquals("Speaker", prefs.getString("widgetName", null))
        assertEquals(R.drawable.bluetooth_icon, prefs.getInt("widgetIcon", 0))
        val view = widgets.getViewFor(widgetId)
        assertEquals("Speaker", view.findViewById<TextView>(R.id.widget_name).text.toString())
        assertEquals("Paired", status(widgetId))
    }

    private fun tap(widgetId: Int) {
        // Sent as the provider's own click broadcast, carrying the widget ID and the stored
        // address.
        app.sendBroadcast(
            Intent(app, Atm_MyWidgetProvider::class.java).setAction("com.yourapp.WIDGET_CLICK")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).putExtra("Device_Address", address)
        )
        idle()
    }

    @Test
    fun tapDisconnectsAConnectedDeviceAndConnectsAnotherAndUpdatesChangeTheStatus() {
        val speaker = device(address, "Speaker", BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER)
        shadowOf(adapter).setBondedDevices(setOf(speaker))
        val widgetId = placedWidget()
        shadowOf(speaker).setConnected(true)
        tap(widgetId)
        // Worked case: the speaker is connected, so a tap disconnects it and the widget reads
        // Disconnected.
        assertEquals("Disconnected", status(widgetId))

        shadowOf(speaker).setConnected(false)
        val audio = FakeAudioProfile()
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, audio)
        tap(widgetId)
        // Now disconnected, and with an A2DP proxy available, the tap starts a connect and shows
        // Connecting... until an update arrives.
        assertEquals("Connecting...", status(widgetId))

        app.sendBroadcast(
            Intent(app, Atm_MyWidgetProvider::class.java).setAction("com.yourapp.ACTION_UPDATE_WIDGET")
                .putExtra("extra_device_name", "Speaker").putExtra("extra_device_address", address)
                .putExtra("extra_connection_state", "Connected")
        )
        idle()
        // The update broadcast carries the state as text, and the widget shows it unchanged.
        assertEquals("Connected", status(widgetId))
    }

    @Test
    fun aConnectThatCannotStartIsReportedOnTheWidget() {
        val nameless = device(address, null, BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER)
        shadowOf(adapter).setBondedDevices(setOf(nameless))
        val widgetId = placedWidget()
        tap(widgetId)
        // The device has no name and no A2DP proxy is set, so the tap must end in Failed to
        // connect.
        assertEquals("Failed to connect", status(widgetId))
    }

    @Test
    fun aDeniedPermissionIsNotAskedForAgainOnEveryReturnToTheWidgetScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val controller = Robolectric.buildActivity(AddWidgetActivity::class.java).setup()
        val request = shadowOf(controller.get()).lastRequestedPermission
        controller.pause().resume()
        // assertSame shows that pausing and resuming made no new request after the denied one.
        assertSame(request, shadowOf(controller.get()).lastRequestedPermission)
    }

    @Test
    fun audioStateBroadcastsOfTheStoredDeviceSetTheWidgetStatus() {
        val widgetId = placedWidget()
        // Feeds the receiver a connection-state change for one device directly, not through a
        // system broadcast.
        fun stateOf(device: BluetoothDevice, state: Int) = BluetoothA2dpReceiver().onReceive(
            app,
            Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device),
        )
        stateOf(device(address, "Speaker"), BluetoothProfile.STATE_CONNECTED)
        assertEquals("Connected", status(widgetId))
        stateOf(device("00:11:22:33:44:66", "Other"), BluetoothProfile.STATE_DISCONNECTED)
        // A change for another address leaves the widget as it was.
        assertEquals("Connected", status(widgetId))
        stateOf(device(address, "Speaker"), BluetoothProfile.STATE_DISCONNECTED)
        assertEquals("Disconnected", status(widgetId))
    }
}
