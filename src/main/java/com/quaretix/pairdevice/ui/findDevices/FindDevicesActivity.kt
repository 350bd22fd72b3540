/*
 * Lists nearby Bluetooth devices and refreshes the list as discovery reports them. onCreate sets
 * up the header, the premium button and a native ad slot, and registers stateReceiver for adapter
 * on/off broadcasts. It also creates a BluetoothDeviceManager that reports back through the
 * BluetoothDeviceListener methods. It either starts a scan at once or first requests permissions,
 * whose results onRequestPermissionsResult passes to TaggedCallbackAdapter. Found devices flow
 * from onAvailableDevicesUpdated into the DeviceAdapter, and onDiscoveryFinished stops the search
 * animation, re-enables "try again" and toggles the empty-state layout.
 */
package com.quaretix.pairdevice.ui.findDevices

import app.ads.nativead.NativeAdLoader
import app.adapter.TaggedCallbackAdapter
import app.bluetooth.BluetoothDeviceListener
import app.bluetooth.BluetoothDeviceManager
import app.bluetooth.devices.DeviceAdapter
import app.bluetooth.pairing.AppBroadcastReceiver
import app.bluetooth.pairing.BluetoothUtils
import app.config.AppPreferences
import app.equalizer.listeners.CallbackAdapter

import pairing.callbacks.FindDevicesButtonListener
import pairing.callbacks.FindDevicesCallback
import pairing.callbacks.FindDevicesScrollListener
import pairing.callbacks.PermissionCallback

import androidx.core.view.ViewCompat

import androidx.activity.enableEdgeToEdge

import finddevices.FindDevicesBinding

import androidx.appcompat.app.AppCompatActivity

import com.quaretix.pairdevice.R

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

class FindDevicesActivity : AppCompatActivity(), BluetoothDeviceListener {

    lateinit var binding: FindDevicesBinding

    /**
     * Null on hardware without Bluetooth; then discoveryManager is never created and every call on
     * it is skipped through the safe call.
     */
    var bluetoothAdapter: BluetoothAdapter? = null
    var deviceAdapter: DeviceAdapter? = null


    var isSearching = false
    var discoveryManager: BluetoothDeviceManager? = null


    var permissionHelper: TaggedCallbackAdapter? = null
    lateinit var stateReceiver: AppBroadcastReceiver

    /**
     * Replaced by the list object passed to each onAvailableDevicesUpdated call.
     */
    var availableDevices: ArrayList<BluetoothDevice> = arrayListOf()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content draws under the system bars, so the insets listener on mainLayout is attached
        // once the content view is set.
        enableEdgeToEdge()

        binding = FindDevicesBinding.inflate(layoutInflater)

        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, CallbackAdapter(2))
        BluetoothUtils.setStatusBarAppearance(this, R.color.white, true)

        /*
                * UI Implementation
                * */
        binding.header.titleText.text =
            resources.getString(R.string.title_connect_device)
        binding.header.backButton.setOnClickListener(FindDevicesButtonListener(this, 0))
        binding.header.closeButton.setOnClickListener(FindDevicesButtonListener(this, 1))


        binding.tryAgainBtn.setOnClickListener(FindDevicesButtonListener(this, 2))


        // Missing preferences or key count as non-premium, which shows the premium button.
        val premCheck = AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false

        binding.header.apply {
            if (!premCheck) {
                premiumIconBtn.visibility = View.VISIBLE
                premiumIconBtn.setOnClickListener(FindDevicesButtonListener(this@FindDevicesActivity, 3))
            } else {
                premiumIconBtn.visibility = View.GONE
            }
        }




        // Defaults to true when the flag or preferences are absent; NativeAdLoader receives it
        // with the ad unit string and the ad and shimmer views.
        var adShow =
            AppPreferences.preferences?.getBoolean("deviceDiscoverySrcNative", true) ?: true

        NativeAdLoader(
            this@FindDevicesActivity,
            adShow,
            getString(R.string.native_device_discovery),
            binding.nativeAdView, binding.shimmerLayoutAdView
        )


        // Receives adapter on/off broadcasts through callback tag 0 for the activity's lifetime;
        // onDestroy unregisters it.
        stateReceiver = AppBroadcastReceiver(FindDevicesCallback(this, 0))
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(stateReceiver, filter)



        binding.deviceRecyclerView.layoutManager =
            LinearLayoutManager(this)
        val bluetoothManager =
            getSystemService(BluetoothManager::class.java)
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()


        // The listener is set before registerReceiver2, so discovery callbacks reach this activity
        // from the first broadcast.
        bluetoothAdapter?.let {  adapter ->
            discoveryManager =
                BluetoothDeviceManager(this, adapter).apply {
                    deviceListener = this@FindDevicesActivity
                    registerReceiver2()
                }


        }


        // Starts empty; rows are filled by onAvailableDevicesUpdated, and item events go to
        // callback tag 1.
        deviceAdapter = DeviceAdapter(
            ArrayList<BluetoothDevice>(),
            FindDevicesCallback(this, 1)
        )

        binding.deviceRecyclerView.adapter = deviceAdapter





        permissionHelper = TaggedCallbackAdapter(this)

        Log.d("tracingPermissionOfGG", "onCreate: ${permissionHelper?.hasAllPermissions()}")

        // With every permission granted, scanning starts now. Otherwise the request is made and
        // the answer comes back through onRequestPermissionsResult.
        permissionHelper?.let { callback ->
            if (!callback.hasAllPermissions()) {
                callback.requestPermissions()
            } else {
                discoveryManager?.startScan()
            }
        }



        binding.deviceRecyclerView.addOnScrollListener( FindDevicesScrollListener(this, 0))



    }







    override fun onDestroy() {
        super.onDestroy()
        // Exceptions from either unregister call are ignored so destruction always completes.
        try {
            unregisterReceiver(stateReceiver)
            discoveryManager?.unregisterReceiver2()
        } catch (E: Exception) {

        }
    }






    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the request code and grant results to the helper together with callbacks tagged 0
        // and 1.
        permissionHelper?.onRequestPermissionsResult(
            requestCode, grantResults,
            PermissionCallback(this, 0),
            PermissionCallback(this, 1)
        )
    }



    object CB {
        const val INITIAL_STATE = 0
    }

    /**
     * Any update, even an empty list, hides the empty state; errors while refreshing the list are
     * ignored.
     */
    override fun onAvailableDevicesUpdated(devices: ArrayList<BluetoothDevice>) {
        Log.d("BluetoothDiscovery", "onAvailableDevicesUpdated devices: ${devices}")
        try {
            binding.noDataLayout.visibility = View.GONE
            availableDevices = devices
            deviceAdapter?.updateDevices(devices, false)
        }
        catch (e: Exception){

        }
    }

    /**
     * Runs when a scan ends: the animation stops and "try again" is re-enabled. For example, zero
     * devices shows noDataLayout and three devices hides it.
     */
    override fun onDiscoveryFinished(devices: ArrayList<BluetoothDevice>) {
        Log.d("BluetoothDiscovery", "Discovery finished. Total devices found: ${devices.size}")
        binding.searchAnimation.cancelAnimation()
        Log.d("BluetoothDiscovery", "Search animation cancelled.")
        binding.tryAgainBtn.isEnabled = true
        Log.d("BluetoothDiscovery", "Try button enabled.")

        if (devices.isEmpty()) {
            binding.noDataLayout.visibility = View.VISIBLE
            Log.d("BluetoothDiscovery", "No devices found. Showing 'Data not found' message.")
        } else {
            binding.noDataLayout.visibility = View.GONE
            Log.d("BluetoothDiscovery", "Devices found. Hiding 'Data not found' message.")
        }

        devices.forEachIndexed { index, device ->
        }
    }

    /**
     * Only logs the list; paired devices do not change the screen.
     */
    override fun onPairedDevicesUpdated(devices: ArrayList<BluetoothDevice>) {
        Log.d("BluetoothDiscovery", "onPairedDevicesUpdated devices: ${devices}")
    }
}
