/*
 * Checks, under Robolectric, the nearby-device scan screen. Each test turns Bluetooth on and,
 * except the permission test, grants permissions before opening the screen, which is expected to
 * start discovery at once. Found devices, the end of discovery and adapter state changes are then
 * fed in as broadcasts, and the rows, the try-again button, the empty view, toasts and started
 * screens are checked.
 */
package com.quaretix.pairdevice

import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity
import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.quaretix.pairdevice.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pairing.callbacks.FindDevicesScrollListener

@RunWith(RobolectricTestRunner::class)
class FindDevicesTest {
    @Before
    fun setUp() = freshPreferences()

    /**
     * Each call builds a fresh screen through the full Robolectric setup lifecycle.
     */
    private fun open() = Robolectric.buildActivity(FindDevicesActivity::class.java).setup().get()

    private fun FindDevicesActivity.list() = findViewById<RecyclerView>(R.id.deviceRecyclerView)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun scanListsEachFoundDeviceOnceAndEndsWithTryAgain() {
        bluetoothOn()
        grantBluetoothPermissions()
        val scan = open()
        assertTrue(adapter.isDiscovering)
        val headset = device("00:11:22:33:44:55", "Headset", headphones)
        found(headset)
        // The same device found twice yields one row, and a device with a null name shows as
        // Unknown Device, so three broadcasts give two rows.
        found(headset)
        found(device("00:11:22:33:44:66", null))
        val rows = scan.list().rows()
        assertEquals(2, rows.size)
        assertEquals("Headset", rows[0].text(R.id.deviceName))
        assertEquals("00:11:22:33:44:55", rows[0].text(R.id.deviceAddress))
        assertEquals("Unknown Device", rows[1].text(R.id.deviceName))

        // With rows listed, the end of discovery re-enables try again and keeps the empty view
        // hidden.
        discoveryFinished()
        assertTrue(scan.findViewById<View>(R.id.tryAgainBtn).isEnabled)
        assertEquals(View.GONE, scan.findViewById<View>(R.id.noDataLayout).visibility)
    }

    @Test
    fun emptyScanShowsTheEmptyViewAndTryAgainRescansOnlyWhileBluetoothIsOn() {
        bluetoothOn()
        grantBluetoothPermissions()
        val scan = open()
        discoveryFinished()
        assertEquals(View.VISIBLE, scan.findViewById<View>(R.id.noDataLayout).visibility)
        // Discovery is cancelled first so that isDiscovering after the tap proves try again
        // restarted it; while scanning, the button is disabled and the empty view hidden.
        adapter.cancelDiscovery()
        scan.findViewById<View>(R.id.tryAgainBtn).performClick()
        assertTrue(adapter.isDiscovering)
        assertFalse(scan.findViewById<View>(R.id.tryAgainBtn).isEnabled)
        assertEquals(View.GONE, scan.findViewById<View>(R.id.noDataLayout).visibility)

        // With Bluetooth off, try again is expected to show a toast instead of scanning.
        bluetoothOn(false)
        scan.findViewById<View>(R.id.tryAgainBtn).performClick()
        assertEquals("Please Turn On Bluetooth", lastToast())
    }

    @Test
    fun bluetoothTurnedOffClearsTheListAndTurnedOnStartsTheScreenAgain() {
        bluetoothOn()
        grantBluetoothPermissions()
        val scan = open()
        found(device("00:11:22:33:44:55", "Headset"))
        // Turning off toasts and empties the list adapter; turning on toasts again, finishes this
        // screen and starts a new copy of it.
        stateChanged(BluetoothAdapter.STATE_OFF)
        assertEquals("Bluetooth is Disabled", lastToast())
        assertEquals(0, scan.list().adapter!!.itemCount)
        stateChanged(BluetoothAdapter.STATE_ON)
        assertEquals("Bluetooth is Enabled", lastToast())
        assertTrue(scan.isFinishing)
        assertEquals(FindDevicesActivity::class.java.name, scan.nextScreen())
    }

    @Test
    fun withoutPermissionsTheyAreRequestedAndTheScanStartsWhenGranted() {
        bluetoothOn()
        val scan = open()
        // Without permissions nothing scans; answering request code 100 with all zeros, which is
        // PERMISSION_GRANTED for each, starts the scan.
        assertFalse(adapter.isDiscovering)
        val request = shadowOf(scan).lastRequestedPermission
        scan.onRequestPermissionsResult(100, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        assertTrue(adapter.isDiscovering)
    }

    @Test
    fun headerButtonsAndTheScrollNudgeToThePaywall() {
        bluetoothOn()
        grantBluetoothPermissions()
        val scan = open()
        scan.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(SettingsActivity::class.java.name, scan.nextScreen())
        scan.findViewById<View>(R.id.premiumIconBtn).performClick()
        assertEquals(InAppActivity::class.java.name, scan.nextScreen())

        // With no rows a drag opens nothing, once a device is listed a drag opens the paywall, and
        // a further drag opens nothing again, so the nudge fires once.
        val nudge = FindDevicesScrollListener(scan, 0)
        nudge.onScrollStateChanged(scan.list(), RecyclerView.SCROLL_STATE_DRAGGING)
        assertNull(scan.nextScreen())
        found(device("00:11:22:33:44:55", "Headset"))
        nudge.onScrollStateChanged(scan.list(), RecyclerView.SCROLL_STATE_DRAGGING)
        assertEquals(InAppActivity::class.java.name, scan.nextScreen())
        nudge.onScrollStateChanged(scan.list(), RecyclerView.SCROLL_STATE_DRAGGING)
        assertNull(scan.nextScreen())

        scan.findViewById<View>(R.id.backButton).performClick()
        assertTrue(scan.isFinishing)
    }

    @Test
    fun tappingARowStopsTheScanAndOpensTheDeviceScreen() {
        bluetoothOn()
        grantBluetoothPermissions()
        val scan = open()
        found(device("00:11:22:33:44:55", "Headset"))
        scan.list().rows()[0].performClick()
        // The tap cancels discovery at once, but the device screen starts only after 500 ms of
        // looper time and carries the address as DEVICE_ADDRESS.
        assertFalse(adapter.isDiscovering)
        assertNull(scan.nextScreen())
        idle(500)
        val opened = scan.nextIntent()!!
        assertEquals(ConnectDeviceActivity::class.java.name, opened.component!!.className)
        assertEquals("00:11:22:33:44:55", opened.getStringExtra("DEVICE_ADDRESS"))
    }
}
