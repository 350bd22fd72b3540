/*
 * Shows a read-only screen of device and Bluetooth facts. onCreate inflates the layout, pads it by
 * the system-bar insets and sets up the header: back opens MainActivity, and the premium button
 * shows unless the "is_user_premium" preference is true. It then reads the model, SDK level and
 * ANDROID_ID and asks the Bluetooth service for an adapter. Each Bluetooth value starts as a
 * placeholder and is replaced only when an adapter exists, and getDeviceType classifies the device
 * from package-manager features.
 */
package com.quaretix.pairdevice.ui.info

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import bindings.SettingsBinding
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import app.config.AppPreferences
import app.bluetooth.pairing.BluetoothUtils

class DeviceInfoActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any view is touched; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var binding: SettingsBinding
    /**
     * Stays null when the service lookup fails or the device has no adapter, and then every
     * Bluetooth field keeps its "N/A" or "Not Available" default.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null


    // Function to get device type
    private fun getDeviceType(): String {
        // The first matching feature wins. A device with Bluetooth, telephony and BLE gives
        // "Smartphone". One with Bluetooth, BLE and Wi-Fi but no telephony gives "Smart Device",
        // so "Tablet/Laptop" needs BLE to be absent.
        return when {
            packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH) -> {
                when {
                    packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) -> "Smartphone"
                    packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) -> "Smart Device"
                    packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI) -> "Tablet/Laptop"
                    else -> "General Bluetooth Device"
                }
            }
            else -> "No Bluetooth"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Edge-to-edge lets content draw under the bars, so the root is padded by their insets;
        // the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left,systemBars.top,systemBars.right,systemBars.bottom)
            insets
        }
        BluetoothUtils.setStatusBarAppearance(this, R.color.canvas_select, true)
        binding.header.apply {
            tvTitle.text = resources.getString(R.string.device_info)
            tvLanguage.visibility = View.GONE
            mBackBtn.setOnClickListener { startActivity(Intent(this@DeviceInfoActivity, MainActivity::class.java))}
            // Null preferences count as not premium, so the icon is shown.
            if (!(AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false)) {
                premiumIconBtn.visibility = View.VISIBLE
                premiumIconBtn.setOnClickListener { startActivity(Intent(this@DeviceInfoActivity, InAppActivity::class.java)) }
            } else premiumIconBtn.visibility = View.GONE
        }

        // An exception anywhere below skips the rest of the UI update, and views not yet written
        // keep their layout text.
        try {
            val deviceModel = Build.MODEL
            val androidVersion = Build.VERSION.SDK_INT
            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

            // Bluetooth Info
            val bluetoothManager =
                getSystemService(Context.BLUETOOTH_SERVICE) as? android.bluetooth.BluetoothManager
            bluetoothAdapter = bluetoothManager?.adapter

            var bluetoothState = "Not Available"
            var deviceName = "N/A"
            var address = "N/A"
            var deviceType = "N/A"
            var leSupport = "N/A"

            bluetoothAdapter?.let {
                bluetoothState = "Available"
                // Without the connect permission name and address throw; their defaults stay.
                deviceName = runCatching { it.name }.getOrNull() ?: "Unknown"
                // runCatching yields null on a throw and the elvis turns both that and a null
                // address into "Unavailable".
                address = runCatching { bluetoothAdapter?.address }.getOrNull() ?: "Unavailable"
                deviceType = getDeviceType()

                leSupport =
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                        "Supported"
                    else "Not Supported"
            }

            // Update UI
            binding.apply {
                model.text = deviceModel
                sdkVersion.text = androidVersion.toString()
                // Qualified with binding because inside apply the same-named local vals would
                // shadow the view properties; model and sdkVersion have no clashing locals.
                binding.androidId.text = androidId
                binding.bluetoothState.text = bluetoothState
                binding.deviceName.text = deviceName
                binding.address.text = address
                binding.deviceType.text = deviceType
                binding.leSupport.text = leSupport
            }
        } catch (_: Exception) {
        }
    }
}
