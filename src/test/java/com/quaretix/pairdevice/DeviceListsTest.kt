/*
 * Checks, under Robolectric, the paired-device list, the device-type picker and the per-type scan.
 * Each test starts with preferences reset, Bluetooth on and permissions granted, seeds the shadow
 * adapter with bonded or discovered devices, then drives the screen with taps and looper time and
 * reads rows, visibility, text and started intents. FakeAudioProfile stands in as the A2DP proxy,
 * so a row tap is checked by the device it records.
 */
package com.quaretix.pairdevice

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity
import com.quaretix.pairdevice.ui.manualDevices.FindManualDevicesActivity
import com.quaretix.pairdevice.ui.manualDevices.ManualCatListActivity
import com.quaretix.pairdevice.ui.paringDevice.ParingDevicesActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceListsTest {
    @Before
    fun setUp() {
        freshPreferences()
        bluetoothOn()
        grantBluetoothPermissions()
    }

    /**
     * Reads a row's deviceName label; the paired list and the type scan both use that id for their
     * rows.
     */
    private fun View.name() = findViewById<TextView>(R.id.deviceName).text.toString()

    @Test
    fun pairedDevicesAreListedAndTheEmptyViewFollowsAfterTheDelay() {
        val speaker = device("00:11:22:33:44:55", "Speaker")
        // The device is both in the bonded set and marked BOND_BONDED, so it counts as paired
        // whichever of the two the screen reads.
        shadowOf(adapter).setBondedDevices(setOf(speaker))
        shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED)
        val paired = Robolectric.buildActivity(ParingDevicesActivity::class.java).setup().get()
        val list = paired.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Speaker"), list.rows().map { it.name() })
        // The empty-state animation is checked only after 500 ms of looper time, since it is
        // expected to settle after a delay; with one row it ends hidden.
        idle(500)
        assertEquals(View.GONE, paired.findViewById<View>(R.id.animationC).visibility)

        // With the bonded set cleared, try again reloads to 0 rows, and after the same delay the
        // animation shows.
        shadowOf(adapter).setBondedDevices(emptySet())
        paired.findViewById<View>(R.id.tryAgainBtn).performClick()
        idle(500)
        assertEquals(0, list.rows().size)
        assertEquals(View.VISIBLE, paired.findViewById<View>(R.id.animationC).visibility)

        paired.findViewById<View>(R.id.premiumIconBtn).performClick()
        assertEquals(InAppActivity::class.java.name, paired.nextScreen())
        paired.findViewById<View>(R.id.backButton).performClick()
        assertTrue(paired.isFinishing)
    }

    @Test
    fun tappingABondedPairedListRowConnectsItThroughTheAudioProfile() {
        val speaker = device("00:11:22:33:44:55", "Speaker")
        shadowOf(adapter).setBondedDevices(setOf(speaker))
        shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED)
        val audio = FakeAudioProfile()
        // A2DP proxy requests get the fake, so a tap that connects through that profile leaves the
        // tapped device in audio.connected.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, audio)
        val paired = Robolectric.buildActivity(ParingDevicesActivity::class.java).setup().get()
        paired.findViewById<RecyclerView>(R.id.recyclerView).rows()[0].performClick()
        assertEquals(speaker, audio.connected)
    }

    @Test
    fun deviceTypesFilterBySearchAndOpenTheScanForTheTappedType() {
        val types = Robolectric.buildActivity(ManualCatListActivity::class.java).setup().get()
        val list = types.findViewById<RecyclerView>(R.id.recyclerViewCat)
        assertEquals(6, list.rows().size)
        types.findViewById<EditText>(R.id.searchEditText).setText("spea")
        val rows = list.rows()
        // Rows in this list are TextViews themselves, so the label is read by casting the row, not
        // through a child id.
        assertEquals(listOf("Bluetooth Speaker"), rows.map { (it as TextView).text.toString() })
        rows[0].performClick()
        val scan = types.nextIntent()!!
        assertEquals(FindManualDevicesActivity::class.java.name, scan.component!!.className)
        // The type arrives as the selectedType extra in lower case, speaker, not as the row label
        // Bluetooth Speaker.
        assertEquals("speaker", scan.getStringExtra("selectedType"))
    }

    @Test
    fun scanForATypeListsFoundDevicesNamesTheEmptyResultAndOpensARow() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FindManualDevicesActivity::class.java)
            .putExtra("selectedType", "speaker")
        val scan = Robolectric.buildActivity(FindManualDevicesActivity::class.java, intent).setup().get()
        assertTrue(adapter.isDiscovering)
        discoveryFinished()
        // With no results the empty text names the type taken from the selectedType extra.
        assertEquals("Not Found Any speaker Device", scan.findViewById<TextView>(R.id.noDataText).text.toString())

        scan.findViewById<View>(R.id.tryAgainBtn).performClick()
        assertTrue(adapter.isDiscovering)
        found(device("00:11:22:33:44:55", "Speaker"))
        val rows = scan.findViewById<RecyclerView>(R.id.deviceRecyclerView).rows()
        assertEquals(listOf("Speaker"), rows.map { it.name() })
        rows[0].performClick()
        // The device screen starts only after 500 ms of looper time, so the intent is read after
        // idling and must carry the tapped address.
        idle(500)
        val opened = scan.nextIntent()!!
        assertEquals(ConnectDeviceActivity::class.java.name, opened.component!!.className)
        assertEquals("00:11:22:33:44:55", opened.getStringExtra("DEVICE_ADDRESS"))
    }
}

/** An audio profile that records the device it is asked to connect. */
class FakeAudioProfile : BluetoothProfile {
    /**
     * Last device passed to connect, null until then, and the only device getConnectedDevices
     * reports.
     */
    var connected: BluetoothDevice? = null

    /**
     * Carries no override modifier, so it is an extra member rather than an interface method; it
     * always records the device and returns true.
     */
    fun connect(device: BluetoothDevice): Boolean {
        connected = device
        return true
    }

    override fun getConnectedDevices(): List<BluetoothDevice> = listOfNotNull(connected)

    override fun getDevicesMatchingConnectionStates(states: IntArray): List<BluetoothDevice> = emptyList()

    /**
     * Every device reads as disconnected whatever connect recorded; only getConnectedDevices
     * reflects it.
     */
    override fun getConnectionState(device: BluetoothDevice): Int = BluetoothProfile.STATE_DISCONNECTED

    override fun onServiceConnected(service: android.os.IBinder) {}

    override fun onServiceDisconnected() {}

    override fun getAdapter(): android.bluetooth.BluetoothAdapter = adapter
}
