/*
 * Runs a Bluetooth device search screen. onCreate sets up the view binding, header buttons, an ad
 * loader and an empty list, registers for adapter state broadcasts, and then either starts a scan
 * or requests permissions first. The activity sets itself as the manager's deviceListener, so
 * results come back through callbacks. onAvailableDevicesUpdated swaps in each new list, and
 * onDiscoveryFinished stops the animation, re-enables retry and decides whether to show the
 * empty-state text. Permission results are passed to the helper, and onDestroy unregisters the
 * receivers registered in onCreate.
 */
package com.quaretix.pairdevice.ui.manualDevices

import androidx.core.view.ViewCompat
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
import app.bluetooth.pairing.AppBroadcastReceiver
import app.bluetooth.pairing.BluetoothUtils
import androidx.activity.enableEdgeToEdge
import com.quaretix.pairdevice.R
import app.config.AppPreferences
import app.bluetooth.BluetoothDeviceListener
import app.bluetooth.BluetoothDeviceManager
import app.bluetooth.devices.DeviceAdapter
import finddevices.FindDevicesBinding
import androidx.appcompat.app.AppCompatActivity
import app.equalizer.listeners.CallbackAdapter
import app.ads.nativead.NativeAdLoader
import app.adapter.TaggedCallbackAdapter
import java.util.ArrayList

class FindManualDevicesActivity : AppCompatActivity(), BluetoothDeviceListener {
    lateinit var binding: FindDevicesBinding
    var bluetoothAdapter: BluetoothAdapter? = null
    private lateinit var stateReceiver: AppBroadcastReceiver
    var discovery: BluetoothDeviceManager? = null
    var deviceAdapter: DeviceAdapter? = null
    var devices: ArrayList<BluetoothDevice> = ArrayList()
    private var permissionHelper: TaggedCallbackAdapter? = null
    /**
     * Only feeds the empty-state message, and onCreate overwrites it from the "selectedType"
     * intent extra, falling back to "all".
     */
    private var selectedType: String = "all"
    override fun onAvailableDevicesUpdated(foundDevices: ArrayList<BluetoothDevice>) {
        try {
            binding.noDataLayout.visibility = View.GONE
            // Stores a reference to the listener's list rather than a copy, so later changes to
            // that list are also seen through devices.
            devices = foundDevices
            deviceAdapter?.updateDevices(devices,false)
        } catch (e: Exception) {

        }


    }

    override fun onDiscoveryFinished(connectedDevices: ArrayList<BluetoothDevice>) {
        Log.d("BluetoothDiscovery", "discoveryFinished  ${connectedDevices.size}")
        binding.searchAnimation.cancelAnimation()
        Log.d("BluetoothDiscovery", "Search animation cancelled.")
        binding.tryAgainBtn.isEnabled = true // Enable the button
        Log.d("BluetoothDiscovery", "Try button enabled.")
        // Uses the final list from the finished search, not the devices field, to decide between
        // the empty-state text and the results.
        if (connectedDevices.isEmpty()) {
            binding.noDataLayout.visibility = View.VISIBLE
            // With extra "headphone" this reads "Not Found Any headphone Device"; with no extra it
            // reads "Not Found Any all Device".
            binding.noDataText.text = "Not Found Any " + selectedType + " Device"
            Log.d("BluetoothDiscovery", "No devices found. Showing 'Data not found' message.")
        } else {
            binding.noDataLayout.visibility = View.GONE
            Log.d("BluetoothDiscovery", "Devices found. Hiding 'Data not found' message.")
        }
    }

    override fun onPairedDevicesUpdated(connectedDevices: ArrayList<BluetoothDevice>) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = FindDevicesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Window insets listener for the main container
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, CallbackAdapter(12))
        BluetoothUtils.setStatusBarAppearance(this, R.color.white, true)

        // Both a missing key and a null preferences object give true.
        val fromNative = AppPreferences.preferences?.getBoolean("deviceDiscoverySrcNative", true) ?: true

        NativeAdLoader(this, fromNative, getString(R.string.admobBluetoothOnNativeBanner), binding.nativeAdView, binding.shimmerLayoutAdView)

        selectedType = intent.getStringExtra("selectedType") ?: "all"
        Log.d("manualSelected", "type : $selectedType")
        binding.header.titleText.text = resources.getString(R.string.select_bluetooth_device)

        binding.header.backButton.setOnClickListener {
            finish()
        }

        binding.header.closeButton.setOnClickListener(ClickAction(this, 1))


        val userPremiumNow1 = AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false

        // Non-premium users see the icon and get a click action; for premium users it is hidden
        // and no listener is attached.
        binding.header.premiumIconBtn.visibility = if (!userPremiumNow1) View.VISIBLE else View.GONE
        if (!userPremiumNow1) {
            binding.header.premiumIconBtn.setOnClickListener(ClickAction(this, 3))
        }


        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        val listener = StateCallback(this, 0)
        stateReceiver = AppBroadcastReceiver(listener)
        // The same stateReceiver instance must reach unregisterReceiver in onDestroy, which is why
        // it is kept in a field.
        registerReceiver(stateReceiver, filter)



        val callback = StateCallback(this, 1)
        val layoutManager = LinearLayoutManager(this)
        binding.deviceRecyclerView.layoutManager = layoutManager
        getSystemService(BluetoothManager::class.java)
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // With no default adapter, discovery stays null, so the later startScan and
        // unregisterReceiver2 calls through discovery?. do nothing.
        bluetoothAdapter?.let {
            discovery = BluetoothDeviceManager(this, it)
            discovery?.deviceListener = this
            discovery?.registerReceiver2()

        }
        // Starts empty; rows appear only when onAvailableDevicesUpdated passes a found list.
        deviceAdapter = DeviceAdapter(ArrayList(), callback)
        binding.deviceRecyclerView.adapter = deviceAdapter

        permissionHelper = TaggedCallbackAdapter(this)
        Log.d("tracingPermissionOfGG",
            "onCreate: ${permissionHelper?.hasAllPermissions()}"
        )
        // A scan starts here only when every permission is already held; otherwise the request's
        // outcome arrives in onRequestPermissionsResult.
        if (permissionHelper!!.hasAllPermissions()) {
            Log.d("tracingPermissionOfGG",
                "onCreate: start paring"
            )
            discovery?.startScan()
        } else {
            permissionHelper?.requestPermissions()
        }




        binding.tryAgainBtn.setOnClickListener(ClickAction(this, 2))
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
        // The grant results go to the helper together with two PermissionAction callbacks, told
        // apart by index 0 and 1.
        permissionHelper?.onRequestPermissionsResult(
            requestCode,
            grantResults,
            PermissionAction(this, 0),
            PermissionAction(this, 1)
        )
    }
}
