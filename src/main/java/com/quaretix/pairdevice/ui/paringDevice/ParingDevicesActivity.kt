/*
 * Lists Bluetooth devices and pairs with one when it is tapped. onCreate binds the views and sets
 * up the header and premium button. It also registers a receiver for adapter state changes,
 * creates a BluetoothDeviceManager on the default adapter with this activity as its listener, and
 * attaches a DeviceAdapter whose clicks call pairAndConnect. Listener callbacks push device lists
 * into the adapter and toggle the animationC empty-state view. startPairing runs when all
 * permissions are held: from onCreate, onResume, a fully granted permission result and the
 * try-again button. onDestroy unregisters both receivers.
 */
package com.quaretix.pairdevice.ui.paringDevice

import app.bluetooth.pairing.AppBroadcastReceiver
import app.bluetooth.pairing.BluetoothUtils

import app.bluetooth.BluetoothDeviceListener
import app.bluetooth.BluetoothDeviceManager
import app.bluetooth.devices.DeviceAdapter

import androidx.core.view.ViewCompat

import toolbar.HeaderBinding

import layouts.ParingBinding

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.premium.InAppActivity

import androidx.activity.enableEdgeToEdge

import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList

import app.config.AppPreferences

import app.adapter.TaggedCallbackAdapter

import app.equalizer.listeners.CallbackAdapter

import views.ViewFinder

class ParingDevicesActivity : AppCompatActivity(), BluetoothDeviceListener {

    private lateinit var binding: ParingBinding
    /**
     * Registered in onCreate and unregistered in onDestroy. Its callback body is empty.
     */
    private lateinit var stateReceiver: AppBroadcastReceiver
    /**
     * Stays null when there is no default Bluetooth adapter. Every use goes through ?., so pairing
     * calls then do nothing.
     */
    private var deviceManager: BluetoothDeviceManager? = null
    private var deviceListAdapter: DeviceAdapter? = null
    private lateinit var permissionHelper: TaggedCallbackAdapter

    override fun onAvailableDevicesUpdated(devices: ArrayList<BluetoothDevice>) {

    }

    /**
     * The second check decides the final visibility, because it reads the adapter's own list after
     * updateDevices. Whatever the adapter holds after the update wins over the size of the list
     * passed in.
     */
    override fun onDiscoveryFinished(devices: ArrayList<BluetoothDevice>) {
        if (devices.isEmpty()) binding.animationC.visibility = View.VISIBLE
        else binding.animationC.visibility = View.GONE
        deviceListAdapter?.updateDevices(devices, true)
        if (deviceListAdapter?.devices?.size == 0) {
            binding.animationC.visibility = View.VISIBLE
        } else {
            binding.animationC.visibility = View.GONE
        }

    }

    override fun onPairedDevicesUpdated(devices: ArrayList<BluetoothDevice>) {
        deviceListAdapter?.updateDevices(devices, true)
    }

    /**
     * Loads bonded devices first, then calls syncDevices 500 ms later. postDelayed on the recycler
     * view runs that call on the main thread. On a fresh launch with permissions held, both
     * onCreate and onResume call this method.
     */
    private fun startPairing() {
        try {
            Log.d("tracingParingStart", "paring start")
            deviceManager?.loadBondedDevices()
            binding.recyclerView.postDelayed({
                deviceManager?.syncDevices()
            }, 500)
        } catch (e: Exception) {

        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Bind the layout's views, failing on the first missing one
        val view = layoutInflater.inflate(R.layout.activity_paring_devices, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val animationC = ViewFinder.findChildViewById(R.id.animationC, view) as ConstraintLayout? ?: missingView(R.id.animationC)
        // Only animationC, the recycler view, the toolbar and tryAgainBtn are kept. bluetoothImage
        // and messageText are checked for presence only.
        ViewFinder.findChildViewById(R.id.bluetoothImage, view) as ImageView? ?: missingView(R.id.bluetoothImage)
        val rootLayout = view as ConstraintLayout
        ViewFinder.findChildViewById(R.id.messageText, view) as TextView? ?: missingView(R.id.messageText)
        val recyclerView = ViewFinder.findChildViewById(R.id.recyclerView, view) as RecyclerView? ?: missingView(R.id.recyclerView)
        val headerView = ViewFinder.findChildViewById(R.id.toolbar, view) as View? ?: missingView(R.id.toolbar)
        // The header binding supplies titleText, backButton, closeButton and premiumIconBtn, which
        // are used below.
        val header = HeaderBinding.bind(headerView)
        val actionButton = ViewFinder.findChildViewById(R.id.tryAgainBtn, view) as AppCompatButton? ?: missingView(R.id.tryAgainBtn)
        val paringBinding = ParingBinding()
        paringBinding.animationC = animationC
        paringBinding.rootLayout = rootLayout
        paringBinding.recyclerView = recyclerView
        paringBinding.header = header
        paringBinding.actionButton = actionButton
        binding = paringBinding
        setContentView(rootLayout)


        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, CallbackAdapter(16))
        BluetoothUtils.setStatusBarAppearance(this, R.color.white, true)

        var extraGet = intent.getStringExtra("selectedType")

        binding.header.titleText.text = resources.getString(R.string.paired_devices)

        binding.header.backButton.setOnClickListener {
            finish()
        }
        binding.header.closeButton.setOnClickListener {
            finish()
        }

        // A null preferences object or a missing key counts as non-premium. In that case the
        // premium button is shown and opens InAppActivity.
        val isUserPrime = AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false

        if (!isUserPrime) {
            binding.header.premiumIconBtn.visibility = View.VISIBLE
            binding.header.premiumIconBtn.setOnClickListener {

                startActivity(
                    Intent(
                        this@ParingDevicesActivity, InAppActivity::class.java
                    )
                )
            }
        } else {
            binding.header.premiumIconBtn.visibility = View.GONE
        }
        stateReceiver = AppBroadcastReceiver { }
        // Only Bluetooth adapter on/off state broadcasts reach stateReceiver.
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(stateReceiver, filter)


        val linearLayoutManager = LinearLayoutManager(this@ParingDevicesActivity)

        binding.recyclerView.layoutManager = linearLayoutManager

        val bluetoothManager = getSystemService(BluetoothManager::class.java)
        // getDefaultAdapter returns null on hardware without Bluetooth, leaving deviceManager
        // null. registerReceiver2 here pairs with unregisterReceiver2 in onDestroy.
        BluetoothAdapter.getDefaultAdapter()?.let { adapter ->
            val manager = BluetoothDeviceManager(this, adapter)
            deviceManager = manager
            manager.deviceListener = this
            manager.registerReceiver2()
        }
        deviceListAdapter =
            DeviceAdapter(ArrayList(),
                object : ParingDeviceInterface {

                    override fun clickForKeyPadOpen(model: BluetoothDevice, position: Int) {

                        // The success and error messages from pairing are not used here.
                        deviceManager?.pairAndConnect(model,
                            successCallback = { msg ->
                            },
                            errorCallback = { err ->
                            })

                    }
                })
        binding.recyclerView.adapter = deviceListAdapter

        // Must be set before the permission check, because onResume and onRequestPermissionsResult
        // both call into it.
        permissionHelper = TaggedCallbackAdapter(this@ParingDevicesActivity)
        permissionHelper.apply {
            if (hasAllPermissions()) {
                Log.d("tracingParingStart", "paring start 11")

                startPairing()
            } else {
                Log.d("tracingParingStart", "paring start 12")
                requestPermissions()

            }
        }

        binding.actionButton.setOnClickListener {
            startPairing()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(stateReceiver)
        deviceManager?.unregisterReceiver2()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Pairing starts only when every requested permission was granted. A denial leaves the
        // screen unchanged.
        permissionHelper.onRequestPermissionsResult(
            requestCode = requestCode,
            grantResults = grantResults,
            onAllGranted = {
                startPairing()
            },
            onSomeDenied = {})
    }

    /**
     * Runs after onCreate and on every return to this screen, for example back from InAppActivity.
     * With permissions held, it restarts pairing and hides the empty view; otherwise it shows the
     * empty view.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (permissionHelper.hasAllPermissions()) {

                startPairing()

                binding.animationC.visibility = View.GONE
            } else {
                binding.animationC.visibility = View.VISIBLE
            }
        } catch (e: Exception) {

        }
    }


}
