/*
 * Checks, under Robolectric, the home screen: the Bluetooth status text and icon, permission
 * requests, the menu buttons, the exit dialog and the premium icon. Menu launches are expected to
 * be queued, so tap clicks, idles 100 ms and then reads the next started screen, and
 * clearNextStartedActivities is called after opening to drop anything started at creation.
 * Bluetooth is switched by setting the shadow adapter and then sending a state broadcast, since
 * the screen is expected to react to the broadcast rather than poll the adapter.
 */
package com.quaretix.pairdevice

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity
import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity
import com.quaretix.pairdevice.ui.info.DeviceInfoActivity
import com.quaretix.pairdevice.ui.main.AdvancedPermSettings
import com.quaretix.pairdevice.ui.main.Handsfree_profile
import com.quaretix.pairdevice.ui.main.HowToConnect
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.main.Quick_fix_function
import com.quaretix.pairdevice.ui.main.Troubleshoot
import com.quaretix.pairdevice.ui.manualDevices.ManualCatListActivity
import com.quaretix.pairdevice.ui.paringDevice.ParingDevicesActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.quaretix.pairdevice.ui.settings.SettingsActivity
import com.quaretix.pairdevice.ui.tethering.TetheringActivity
import com.quaretix.pairdevice.ui.widgets.AddWidgetActivity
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun setUp() = freshPreferences()

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.status() = findViewById<TextView>(R.id.bluetoothStatusText).text.toString()

    /**
     * Returns the class name of the screen the tap started within 100 ms of looper time, or null
     * if none started.
     */
    private fun MainActivity.tap(id: Int): String? {
        findViewById<View>(id).performClick()
        idle(100)
        return nextScreen()
    }

    @Test
    fun statusFollowsTheAdapterAndItsStateBroadcasts() {
        val main = open()
        // With the adapter off the status asks to enable; each later label change comes from a
        // state broadcast, not from the adapter's new state alone.
        assertEquals("Tap To Enable!", main.status())
        bluetoothOn()
        stateChanged(BluetoothAdapter.STATE_ON)
        assertEquals("Bluetooth is Enabled", main.status())
        bluetoothOn(false)
        stateChanged(BluetoothAdapter.STATE_OFF)
        assertEquals("Tap To Enable!", main.status())
    }

    @Test
    fun statusIconAsksToEnableWhenOffAndOffersAirplaneSettingsWhenOn() {
        val main = open()
        // Activities started during setup are cleared so the following reads see only what the
        // icon tap starts.
        shadowOf(main).clearNextStartedActivities()
        main.findViewById<View>(R.id.bluetoothIcon).performClick()
        // Without BLUETOOTH_CONNECT granted, the tap asks for it; once granted, the same tap sends
        // ACTION_REQUEST_ENABLE and shows a toast.
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.BLUETOOTH_CONNECT))
        shadowOf(main).clearNextStartedActivities()
        grantBluetoothPermissions()
        main.findViewById<View>(R.id.bluetoothIcon).performClick()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, main.nextIntent()!!.action)
        assertEquals("Turning Bluetooth ON...", lastToast())

        bluetoothOn()
        // With Bluetooth on, the icon opens a dialog instead; its settings button opens airplane
        // mode settings and closes the dialog, and cancel closes it without starting anything.
        main.findViewById<View>(R.id.bluetoothIcon).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnOpenSettings).performClick()
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, main.nextIntent()!!.action)
        assertFalse(dialog.isShowing)

        main.findViewById<View>(R.id.bluetoothIcon).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(main.nextIntent())
    }

    @Test
    fun findDeviceRequestsPermissionsThenOpensSettingsPageWhenDenied() {
        val main = open()
        shadowOf(main).clearNextStartedActivities()
        main.findViewById<View>(R.id.findDeviceBtn).performClick()
        val request = shadowOf(main).lastRequestedPermission
        // The result is answered with the same code 100; -1 for each permission is
        // PERMISSION_DENIED, which makes the screen open this app's details page through a
        // package: URI.
        assertEquals(100, request.requestCode)
        assertTrue(request.requestedPermissions.contains(Manifest.permission.BLUETOOTH_SCAN))
        main.onRequestPermissionsResult(100, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        val settings = main.nextIntent()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + main.packageName, settings.dataString)
    }

    // With Bluetooth off, the button asks to turn it on and its screen opens once it comes on.
    private fun assertOpensOnceBluetoothComesOn(buttonId: Int, screen: Class<*>) {
        // Permissions are granted first so the tap reaches the enable request instead of a
        // permission request.
        grantBluetoothPermissions()
        val main = open()
        shadowOf(main).clearNextStartedActivities()
        main.findViewById<View>(buttonId).performClick()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, main.nextIntent()!!.action)
        bluetoothOn()
        stateChanged(BluetoothAdapter.STATE_ON)
        idle(100)
        assertEquals(screen.name, main.nextScreen())
    }

    @Test
    fun findDeviceWithBluetoothOffOpensTheScanOnceBluetoothComesOn() {
        assertOpensOnceBluetoothComesOn(R.id.findDeviceBtn, FindDevicesActivity::class.java)
    }

    @Test
    fun pendingMenuScreenOpensOnceBluetoothComesOn() {
        assertOpensOnceBluetoothComesOn(R.id.widgetsBtn, AddWidgetActivity::class.java)
    }

    @Test
    fun buttonsOpenTheirScreens() {
        bluetoothOn()
        grantBluetoothPermissions()
        val main = open()
        shadowOf(main).clearNextStartedActivities()
        // Each button is tapped in turn with Bluetooth on; the resource entry name is the
        // assertion message, so a failure names the button whose screen was wrong.
        mapOf(
            R.id.deviceInfoBtn to DeviceInfoActivity::class.java,
            R.id.manualSettingBtn to ManualCatListActivity::class.java,
            R.id.permissionBtn to AdvancedPermSettings::class.java,
            R.id.quickFixBtn to Quick_fix_function::class.java,
            R.id.troubleshootBtn to Troubleshoot::class.java,
            R.id.handsfreeBtn to Handsfree_profile::class.java,
            R.id.howToConnectBtn to HowToConnect::class.java,
            R.id.findDeviceBtn to FindDevicesActivity::class.java,
            R.id.pairDevicesBtn to ParingDevicesActivity::class.java,
            R.id.widgetsBtn to AddWidgetActivity::class.java,
            R.id.tetheringBtn to TetheringActivity::class.java,
            R.id.equalizerBtn to VolumeEqualizerActivity::class.java,
            R.id.settingsBtn to SettingsActivity::class.java,
            R.id.premiumIconBtn to InAppActivity::class.java,
        ).forEach { (button, screen) ->
            assertEquals(main.resources.getResourceEntryName(button), screen.name, main.tap(button))
        }
        // This button starts a system settings action rather than an app screen, so its intent
        // action is compared instead of a class name.
        main.findViewById<View>(R.id.bluetoothSettingsBtn).performClick()
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, main.nextIntent()!!.action)
    }

    @Test
    fun aSecondTapWhileALaunchIsPendingIsDropped() {
        val main = open()
        shadowOf(main).clearNextStartedActivities()
        // Two taps before the looper runs: only the first screen starts, and nothing is queued
        // after it.
        main.findViewById<View>(R.id.deviceInfoBtn).performClick()
        main.findViewById<View>(R.id.tetheringBtn).performClick()
        idle(100)
        assertEquals(DeviceInfoActivity::class.java.name, main.nextScreen())
        assertNull(main.nextScreen())
    }

    @Test
    fun premiumUsersSeeNoPremiumIcon() {
        // Premium is set before the screen is built so it starts as a premium user.
        setPremium(true)
        assertEquals(View.GONE, open().findViewById<View>(R.id.premiumIconBtn).visibility)
    }

    @Test
    fun backOpensTheExitDialogWhoseButtonsDoWhatTheyName() {
        bluetoothOn()
        val main = open()
        shadowOf(main).clearNextStartedActivities()
        // Each back press shows a new exit dialog, so the latest dialog is fetched again after
        // every press.
        main.onBackPressedDispatcher.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.exitCancelBtn).performClick()
        assertFalse(dialog.isShowing)

        main.onBackPressedDispatcher.onBackPressed()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.exitBtSettingsBtn).performClick()
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, main.nextIntent()!!.action)

        main.onBackPressedDispatcher.onBackPressed()
        // Find device from the exit dialog goes through the same queued launch as the menu
        // buttons, so it is read after 100 ms of looper time.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.exitFindDeviceBtn).performClick()
        idle(100)
        assertEquals(FindDevicesActivity::class.java.name, main.nextScreen())
    }

    @Test
    fun notificationPermissionIsRequestedAtStartWhenNotGranted() {
        val main = open()
        // At start, with no permissions granted, the only permission requested is
        // POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
    }
}
