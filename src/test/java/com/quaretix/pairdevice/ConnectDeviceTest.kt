/*
 * Robolectric tests of the screen for one Bluetooth device, opened by address: its title and
 * action label, signal readings, pairing, unpairing, connecting and disconnecting, and opening
 * without permission. Each test starts from fresh preferences, with Bluetooth on and permissions
 * granted.
 */
package com.quaretix.pairdevice

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quaretix.pairdevice.ui.findDevices.ConnectDeviceActivity
import android.Manifest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import java.io.PipedOutputStream
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ConnectDeviceTest {
    private val address = "00:11:22:33:44:55"

    @Before
    fun setUp() {
        freshPreferences()
        bluetoothOn()
        grantBluetoothPermissions()
    }

    /**
     * Opens the screen as the device list does, with the address as the DEVICE_ADDRESS extra; the
     * screen is built anew each time, so it reads the device's current state.
     */
    private fun open(device: BluetoothDevice): ConnectDeviceActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConnectDeviceActivity::class.java)
            .putExtra("DEVICE_ADDRESS", device.address)
        return Robolectric.buildActivity(ConnectDeviceActivity::class.java, intent).setup().get()
    }

    /**
     * Bonding is set both in the adapter's bonded set and in each device's own bond state, so
     * either check finds it.
     */
    private fun bonded(vararg devices: BluetoothDevice) {
        shadowOf(adapter).setBondedDevices(devices.toSet())
        devices.forEach { shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED) }
    }

    private fun ConnectDeviceActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The connection-status view doubles as the action button, and its text is the label under
     * test.
     */
    private fun ConnectDeviceActivity.label() = text(R.id.connectionStatus)

    /**
     * An unbonded device offers pairing. A bonded audio device offers connect or disconnect by its
     * connection, and a bonded device that is not audio offers unpairing.
     */
    @Test
    fun titleAndActionLabelFollowTheDevicesBondTypeAndConnection() {
        val speaker = device(address, "Speaker", BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER)
        var screen = open(speaker)
        assertEquals("Speaker", screen.text(R.id.deviceNameTitle))
        assertEquals("Pair your Device", screen.label())

        bonded(speaker)
        // The screen is reopened after each change because the label is read when the screen
        // opens.
        assertEquals("Connect", open(speaker).label())
        shadowOf(speaker).setConnected(true)
        assertEquals("Disconnect", open(speaker).label())

        val watch = device("00:11:22:33:44:66", "Watch", BluetoothClass.Device.WEARABLE_WRIST_WATCH)
        bonded(watch)
        screen = open(watch)
        assertEquals("Unpair your Device", screen.label())
    }

    @Test
    fun foundReadingsOfThisDeviceFillSignalDistanceAndStrength() {
        val speaker = device(address, "Speaker")
        val screen = open(speaker)
        // A reading from another device, even a stronger one, leaves the signal at its no-signal
        // text.
        found(device("00:11:22:33:44:99", "Other"), -40)
        assertEquals(screen.getString(R.string.no_signal), screen.text(R.id.deviceSignal))
        found(speaker, -59)
        assertEquals("-59 dBm", screen.text(R.id.deviceSignal))
        assertEquals("1.0 m", screen.text(R.id.deviceDistance))
        assertEquals("58%", screen.text(R.id.percentageText))
        // A reading 20 dBm weaker must recompute distance and strength rather than keep the first
        // values.
        found(speaker, -79)
        assertEquals("3.2 m", screen.text(R.id.deviceDistance))
        assertEquals("30%", screen.text(R.id.percentageText))
    }

    @Test
    fun pairingAsksForTheBondAndFollowsItsOutcome() {
        val speaker = device(address, "Speaker", BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER)
        val screen = open(speaker)
        // Tapping the label of an unbonded device starts pairing and shows a dialog naming the
        // device.
        screen.findViewById<View>(R.id.connectionStatus).performClick()
        val pairing = ShadowDialog.getLatestDialog()
        assertTrue(pairing.isShowing)
        assertEquals("Pairing with\nSpeaker", pairing.findViewById<TextView>(R.id.textMessage).text.toString())

        // The bond broadcast must update the label, close the pairing dialog and offer to connect.
        bondChanged(speaker, BluetoothDevice.BOND_BONDED)
        assertEquals("Unpair your Device", screen.label())
        assertEquals(false, pairing.isShowing)
        val offer = ShadowDialog.getLatestDialog()
        // The offer's message is read as the first child of its action button's parent view.
        assertEquals(screen.getString(R.string.dialog_connect_message), (offer.findViewById<View>(R.id.actionButton).parent as View)
            .let { (it as android.view.ViewGroup).getChildAt(0) as TextView }.text.toString())

        // Tapping again unpairs the now bonded device; losing the bond here raises no toast,
        // unlike the unpairing test below.
        screen.findViewById<View>(R.id.connectionStatus).performClick()
        bondChanged(speaker, BluetoothDevice.BOND_NONE)
        assertEquals("Pair your Device", screen.label())
        assertNull(lastToast())
    }

    @Test
    fun beforeTheConnectPermissionIsGrantedTheScreenOpensWithoutReadingTheDevice() {
        // Connect and scan are denied and the device throws on every read, so the screen must fall
        // back to a placeholder name and the pairing label.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val speaker = device(address, "Speaker")
        shadowOf(speaker).setShouldThrowSecurityExceptions(true)
        val screen = open(speaker)
        assertEquals("Unknown Device", screen.text(R.id.deviceNameTitle))
        assertEquals("Pair your Device", screen.label())
    }

    /** Pairs a device that is not audio and takes the offer to connect it through a socket. */
    private fun pairAndConnect(watch: BluetoothDevice): ConnectDeviceActivity {
        val screen = open(watch)
        screen.findViewById<View>(R.id.connectionStatus).performClick()
        bondChanged(watch, BluetoothDevice.BOND_BONDED)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionButton).performClick()
        return screen
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds of 50 ms real sleep plus 50 ms of looper idling, about ten seconds,
        // give the background connection time to run and its UI updates time to apply. The final
        // assert fails the test if the condition is never met.
        repeat(200) { if (!done()) { Thread.sleep(50); idle(50) } }
        assertTrue(done())
    }

    @Test
    fun aSocketThatFailsTheHandshakeIsClosedAndAConnectedOneIsKeptUntilDisconnect() {
        val watch = device(address, "Watch", BluetoothClass.Device.WEARABLE_WRIST_WATCH)
        val socket = watch.createRfcommSocketToServiceRecord(UUID.randomUUID())
        // An unconnected PipedOutputStream throws on write, so the handshake over this socket
        // fails.
        shadowOf(socket).setOutputStream(PipedOutputStream())
        pairAndConnect(watch)
        waitFor { lastToast() == "Failed Connection Time out" }
        assertFalse(socket.isConnected)

        // Resets the shadow devices' shared state so the second attempt gets a socket without the
        // failing stream.
        ShadowBluetoothDevice.reset()
        val connected = watch.createRfcommSocketToServiceRecord(UUID.randomUUID())
        val screen = pairAndConnect(watch)
        waitFor { screen.label() == "Connected" }
        assertTrue(connected.isConnected)
        // Marking the device connected turns the label into a disconnect action, and tapping it
        // must close the kept socket.
        shadowOf(watch).setConnected(true)
        screen.findViewById<View>(R.id.connectionStatus).performClick()
        assertFalse(connected.isConnected)
    }

    @Test
    fun unpairingABondedDeviceThatIsNotAudioRemovesTheBond() {
        val watch = device(address, "Watch", BluetoothClass.Device.WEARABLE_WRIST_WATCH)
        bonded(watch)
        val screen = open(watch)
        screen.findViewById<View>(R.id.connectionStatus).performClick()
        // Losing the bond of a bonded device that is not audio shows the unpair confirmation
        // toast.
        bondChanged(watch, BluetoothDevice.BOND_NONE)
        assertEquals("Pair your Device", screen.label())
        assertEquals("Unpaired successfully!", lastToast())
    }

    @Test
    fun connectedAudioDeviceIsDisconnectedAndUnconnectedOneIsConnected() {
        val speaker = device(address, "Speaker", BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER)
        bonded(speaker)
        shadowOf(speaker).setConnected(true)
        val screen = open(speaker)
        // Tapping a connected audio device disconnects it with a toast and turns the label back to
        // Connect.
        screen.findViewById<View>(R.id.connectionStatus).performClick()
        assertEquals("Bluetooth device is disconnected", lastToast())
        assertEquals("Connect", screen.label())

        shadowOf(speaker).setConnected(false)
        screen.findViewById<View>(R.id.connectionStatus).performClick()
        val connecting = ShadowDialog.getLatestDialog()
        assertEquals("Connecting to Speaker...", connecting.findViewById<TextView>(R.id.textMessage).text.toString())
    }
}
