package com.quaretix.pairdevice.ui.manualDevices

import R.H
import actions.ClickAction
import actions.PermissionAction
import actions.StateCallback
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import bluetooth.BluetoothStateReceiver
import app.bluetooth.pairing.BluetoothUtils
import c.m_2
import com.quaretix.pairdevice.R
import app.config.AppPreferences
import app.bluetooth.BluetoothDeviceListener
import app.bluetooth.BluetoothDeviceManager
import app.bluetooth.DeviceListAdapter
import finddevices.FindDevicesBinding
import h.g_2
import app.equalizer.listeners.CallbackAdapter
import app.ads.nativead.NativeAdLoader
import app.adapter.TaggedCallbackAdapter
import java.util.ArrayList

/**
 * Lists nearby Bluetooth devices for the type chosen on the previous screen. It receives discovery
 * results through BluetoothDeviceListener.
 */
class FindManualDevicesActivity : g_2(), BluetoothDeviceListener {
    private lateinit var binding: FindDevicesBinding
    private var bluetoothAdapter: BluetoothAdapter? = null
    private lateinit var stateReceiver: BluetoothStateReceiver
    private var discovery: BluetoothDeviceManager? = null
    private var deviceAdapter: DeviceListAdapter? = null
    private var devices: ArrayList<BluetoothDevice> = ArrayList()
    private var permissionHelper: TaggedCallbackAdapter? = null
    private var selectedType: String = "all"
    override fun onDevicesFound(foundDevices: ArrayList<BluetoothDevice>) {
        try {
            binding.noDataLayout.visibility = View.GONE
            // Each callback replaces the whole list reference instead of merging, so the adapter
            // always shows the latest full set from discovery.
            devices = foundDevices
            deviceAdapter?.updateDevices(devices,false)
        } catch (e: Exception) {

        }


    }

    /**
     * Runs once a scan ends. It stops the animation and re-enables the retry button so a new scan
     * can start.
     */
    override fun onDiscoveryFinished(connectedDevices: ArrayList<BluetoothDevice>) {
        Log.d("BluetoothDiscovery", "discoveryFinished  ${connectedDevices.size}")
        binding.searchAnimation.cancelAnimation()
        Log.d("BluetoothDiscovery", "Search animation cancelled.")
        binding.tryBtn.isEnabled = true // Enable the button
        Log.d("BluetoothDiscovery", "Try button enabled.")
        // The empty state depends on the list passed here, not on the devices field. With no
        // extra, the text reads "Not Found Any all Device".
        if (connectedDevices.isEmpty()) {
            binding.noDataLayout.visibility = View.VISIBLE
            binding.noDataText.text = "Not Found Any " + selectedType + " Device"
            Log.d("BluetoothDiscovery", "No devices found. Showing 'Data not found' message.")
        } else {
            binding.noDataLayout.visibility = View.GONE
            Log.d("BluetoothDiscovery", "Devices found. Hiding 'Data not found' message.")
        }
    }

    override fun onDevicesChanged(connectedDevices: ArrayList<BluetoothDevice>) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        m_2.a(this)
        binding = FindDevicesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Window insets listener for the main container
        H.l(binding.main, CallbackAdapter(12))
        BluetoothUtils.setStatusBarColor(this, 2131035015, true)

        // Falls back to true when preferences are unavailable or the key was never written.
        val fromNative = AppPreferences.preferences?.getBoolean("deviceDiscoverySrcNative", true) ?: true

        NativeAdLoader(this, fromNative, getString(R.string.admobBluetoothOnNativeBanner), binding.nativeAdView, binding.shimmerLayoutAdView)

        // Defaults to "all" when the launching intent has no extra. Here it is used only in the
        // empty-state text.
        selectedType = intent.getStringExtra("selectedType") ?: "all"
        Log.d("manualSelected", "type : $selectedType")
        binding.toolbar.textHeader.text = resources.getString(R.string.select_bluetooth_device)

        binding.toolbar.backBtn.setOnClickListener {
            finish()
        }

        binding.toolbar.settingsBtn.setOnClickListener(ClickAction(this, 1))


        // A missing preferences object counts as non-premium, so the premium button is shown.
        val userPremiumNow1 = AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false

        binding.toolbar.premiumIconBtn.visibility = if (!userPremiumNow1) View.VISIBLE else View.GONE
        if (!userPremiumNow1) {
            binding.toolbar.premiumIconBtn.setOnClickListener(ClickAction(this, 3))
        }


        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        val listener = StateCallback(this, 0)
        stateReceiver = BluetoothStateReceiver(listener)
        registerReceiver(stateReceiver, filter)



        val callback = StateCallback(this, 1)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        getSystemService(BluetoothManager::class.java)
        // On a device without Bluetooth, discovery stays null and every later discovery?. call
        // does nothing.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        bluetoothAdapter?.let {
            discovery = BluetoothDeviceManager(this, it)
            // The listener is set before the receiver is registered, so no result arrives without
            // a listener.
            discovery?.listener = this
            discovery?.registerReceiver2()

        }
        deviceAdapter = DeviceListAdapter(ArrayList(), callback)
        binding.recyclerView.adapter = deviceAdapter

        permissionHelper = TaggedCallbackAdapter(this)
        Log.d("tracingPermissionOfGG",
            "onCreate: ${permissionHelper?.hasAllPermissions()}"
        )
        // Scanning starts at once only if every permission is held. Otherwise the request result
        // comes back through onRequestPermissionsResult.
        if (permissionHelper!!.hasAllPermissions()) {
            Log.d("tracingPermissionOfGG",
                "onCreate: start paring"
            )
            discovery?.startScan()
        } else {
            permissionHelper?.requestPermissions()
        }




        binding.tryBtn.setOnClickListener(ClickAction(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(stateReceiver)
        discovery?.unregisterReceiver2()
    }


    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The results are passed to the helper together with the two PermissionAction callbacks.
        permissionHelper?.onRequestPermissionsResult(
            requestCode,
            grantResults,
            PermissionAction(this, 0),
            PermissionAction(this, 1)
        )
    }
}
