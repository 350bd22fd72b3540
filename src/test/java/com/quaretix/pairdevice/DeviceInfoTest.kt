/*
 * Checks, under Robolectric, that the device info screen shows the build model, the SDK level and
 * the Bluetooth state, and that its back and premium buttons each start the expected screen.
 * Preferences are reset first so no earlier state leaks in.
 */
package com.quaretix.pairdevice

import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.TextView
import com.quaretix.pairdevice.ui.info.DeviceInfoActivity
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    @Before
    fun setUp() = freshPreferences()

    @Test
    fun showsThePhoneAndItsBluetoothAndItsButtonsWork() {
        val packages = RuntimeEnvironment.getApplication().packageManager
        // The LE feature is declared on the shadow package manager before the screen is built,
        // because the leSupport label is expected to read Supported.
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup().get()
        fun text(id: Int) = info.findViewById<TextView>(id).text.toString()
        assertEquals(Build.MODEL, text(R.id.model))
        assertEquals(Build.VERSION.SDK_INT.toString(), text(R.id.sdkVersion))
        assertEquals("Available", text(R.id.bluetoothState))
        assertEquals("Supported", text(R.id.leSupport))
        // Back is expected to start the main screen as a new activity rather than only finish, so
        // the next started screen's class name is compared.
        info.findViewById<View>(R.id.mBackBtn).performClick()
        assertEquals(MainActivity::class.java.name, info.nextScreen())
        info.findViewById<View>(R.id.premiumIconBtn).performClick()
        assertEquals(InAppActivity::class.java.name, info.nextScreen())
    }
}
