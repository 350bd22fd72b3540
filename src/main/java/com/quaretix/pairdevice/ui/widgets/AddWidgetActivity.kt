package com.quaretix.pairdevice.ui.widgets

import androidx.core.view.ViewCompat
import app.adapter.TaggedCallbackAdapter
import addwidget.AddWidgetClickListener
import addwidget.PermissionResultCallback
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import bindings.AddWidgetBinding
import app.bluetooth.BluetoothDeviceListener
import app.bluetooth.BluetoothDeviceManager
import com.quaretix.pairdevice.R
import app.config.AppPreferences
import app.bluetooth.devices.DeviceAdapter
import androidx.appcompat.app.AppCompatActivity
import app.bluetooth.pairing.BluetoothUtils
import app.serializers.DispatchLambda
import androidx.activity.enableEdgeToEdge
import java.util.ArrayList

/**
 * Lists the bonded Bluetooth devices. Of the listener callbacks, only onPairedDevicesUpdated does
 * anything.
 */
class AddWidgetActivity : AppCompatActivity(), BluetoothDeviceListener {
    lateinit var bluetoothDeviceManager: BluetoothDeviceManager
    private lateinit var binding: AddWidgetBinding
    private lateinit var bluetoothPermissionHelper: TaggedCallbackAdapter
    var selectedDevice: BluetoothDevice? = null
    private var deviceAdapter: DeviceAdapter? = null
    private var permissionsRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = AddWidgetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pad the root view by the bottom system insets
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
        ) { view, insets ->
            view.updatePadding(
                bottom = insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                            or WindowInsetsCompat.Type.displayCutout(),
                ).bottom,
            )
            insets
        }

        BluetoothUtils.setStatusBarAppearance(this, R.color.colorPrimary, true)

        intent.getStringExtra("selectedType")

        binding.header.apply {

            titleText.text = resources.getString(R.string.my_widgets)
            backButton.setOnClickListener(AddWidgetClickListener(this@AddWidgetActivity, 1))
            closeButton.setOnClickListener(AddWidgetClickListener(this@AddWidgetActivity, 2))

            val prefs = AppPreferences.preferences
            // If the preferences are null or the key is absent, the user counts as non-premium and
            // the premium icon stays visible.
            val isPremium = prefs?.getBoolean("is_user_premium", false) ?: false

            if (isPremium) {
                premiumIconBtn.visibility = View.GONE
            } else {
                premiumIconBtn.visibility = View.VISIBLE
                premiumIconBtn.setOnClickListener(
                    AddWidgetClickListener(this@AddWidgetActivity, 0)
                )
            }
        }

        // Initialize RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // Initialize Bluetooth manager
        getSystemService(BluetoothManager::class.java)
        lateinit var bluetoothAdapter: BluetoothAdapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        bluetoothDeviceManager = BluetoothDeviceManager(this, bluetoothAdapter)
        // The listener is assigned before registration, so a callback delivered after
        // registerReceiver2 always finds it set.
        bluetoothDeviceManager.deviceListener = this
        bluetoothDeviceManager.registerReceiver2()


        // Initialize adapter with empty list and set listener
        deviceAdapter = DeviceAdapter(ArrayList(), DispatchLambda(this, 11))
        // The adapter starts empty and is filled only through onPairedDevicesUpdated.
        binding.recyclerView.adapter = deviceAdapter

        // Initialize Bluetooth permission helper
        bluetoothPermissionHelper = TaggedCallbackAdapter(this)

        // Set up the "Add" button
        binding.addButton.setOnClickListener(AddWidgetClickListener(this, 3))

    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver2 in onCreate, so each instance registers and unregisters
        // exactly once.
        bluetoothDeviceManager.unregisterReceiver2()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is forwarded to the helper together with two callbacks, and the helper
        // chooses which one to run from grantResults.
        bluetoothPermissionHelper.onRequestPermissionsResult(
            requestCode, grantResults,
            PermissionResultCallback(this, 0),
            PermissionResultCallback(this, 1)
        )
    }

    /**
     * With permissions held, this loads the bonded devices directly. Otherwise it requests them
     * once, and the answer comes back through onRequestPermissionsResult.
     */
    private fun checkBluetoothStateAndLoadDevices() {
        if (bluetoothPermissionHelper.hasAllPermissions()) {
            bluetoothDeviceManager.loadBondedDevices()
        } else if (!permissionsRequested) {
            permissionsRequested = true
            bluetoothPermissionHelper.requestPermissions()
        }
    }

    // Called when devices are found
    override fun onAvailableDevicesUpdated(devices: ArrayList<BluetoothDevice>) {
    }

    // Called when devices are paired
    override fun onDiscoveryFinished(devices: ArrayList<BluetoothDevice>) {
    }

    // Updates the RecyclerView with the provided list of devices
    override fun onPairedDevicesUpdated(devices: ArrayList<BluetoothDevice>) {

        deviceAdapter?.apply {
            // The whole list is replaced, so item-level change notifications do not apply and a
            // full refresh is used. The adapter is assigned in onCreate, before the first onResume
            // can trigger a load.
            this.devices = devices
            notifyDataSetChanged()
        }

    }

    /**
     * Runs on every resume, so coming back from settings with the permissions granted reloads the
     * list.
     */
    override fun onResume() {
        super.onResume()
        // Reload paired devices when activity is resumed
        checkBluetoothStateAndLoadDevices()
    }
}
