/*
 * Shows one Bluetooth device, chosen by the address in the "DEVICE_ADDRESS" intent extra, and lets
 * the user pair, unpair, connect or disconnect it. onCreate binds the views by hand and asks for
 * scan and connect permissions on Android 12 and later. It then works out the status-button label
 * from bond state and device type, and starts discovery with a timeout task posted on a
 * main-thread handler. The discovery receiver is registered in startDiscovery and tracked by
 * isReceiverRegistered. The bond receiver is registered by pairDevice and unpairDevice after they
 * call createBond or removeBond through reflection, and onDestroy tears down both receivers and
 * the pending timeout.
 */
package com.quaretix.pairdevice.ui.findDevices

import results.PermissionResultCallback

import tasks.TimeoutTask

import app.bluetooth.pairing.BluetoothConnectionManager
import app.bluetooth.pairing.BluetoothUtils
import app.bluetooth.pairing.ConnectionView

import pairing.callbacks.ConnectDeviceButtonListener
import pairing.callbacks.ConnectDeviceReceiver
import pairing.callbacks.PairErrorAction

import header.HeaderBinding

import android.Manifest
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import app.config.AppPreferences
import views.ViewFinder
import app.util.ToastHelper
import connect.ConnectDeviceBinding
import androidx.appcompat.app.AppCompatActivity
import com.quaretix.pairdevice.R
import java.lang.reflect.Method

/**
 * Implements ConnectionView through toast, which forwards each message to ToastHelper; button
 * clicks go to listener objects that take this activity and an integer tag.
 */
class ConnectDeviceActivity : AppCompatActivity(), ConnectionView {

    lateinit var bluetoothAdapter: BluetoothAdapter
    lateinit var binding: ConnectDeviceBinding
    /**
     * Bound to the main looper in onCreate; timeoutTask is posted to it there and removed from it
     * in onDestroy.
     */
    lateinit var handler: Handler

    /**
     * Stays null when the intent has no DEVICE_ADDRESS extra; every use below goes through let, so
     * such a screen gets no title or status label.
     */
    var targetDevice: BluetoothDevice? = null
    /**
     * Computed once in onCreate from the adapter's bonded devices; false when there is no target
     * or the lookup throws.
     */
    var isAlreadyPaired = false
    var pairingDialog: Dialog? = null
    var deviceHelper: BluetoothConnectionManager? = null

    /**
     * Lets startDiscovery register discoveryReceiver at most once and lets onDestroy unregister it
     * only when registered.
     */
    var isReceiverRegistered = false
    /**
     * Set on the first failed pair attempt, so the error dialog appears at most once per activity
     * instance while failures are still logged each time.
     */
    var hasShownPairError = false
    var isInitialized = false




    /**
     * Created as a field initializer because activity-result launchers must be registered before
     * the activity is started; onCreate launches it when a permission is missing.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultCallback(this, 2))

    override fun toast(error: String) {
        ToastHelper.showToast(this, error)
    }

    object CB {
        const val DEFAULT_STATE = 0
    }



    private fun initView() {
        BluetoothUtils.setStatusBarAppearance(this, R.color.white, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout by hand; every required child view must be present
        val rootView = layoutInflater.inflate(R.layout.activity_connect_device, null, false)
        var missingId = 0
        // Each lookup stores its id in missingId first, so when a view is absent the labelled
        // return yields null and the exception names that id; for example a missing deviceSignal
        // view reports R.id.deviceSignal. Several lookups only check presence and discard the
        // view.
        binding = run bind@{
            missingId = R.id.animationC
            ViewFinder.findChildViewById(missingId, rootView) as ConstraintLayout? ?: return@bind null
            missingId = R.id.connectionStatus
            val connectionStatus = ViewFinder.findChildViewById(missingId, rootView) as TextView? ?: return@bind null
            missingId = R.id.customImage
            ViewFinder.findChildViewById(missingId, rootView) as ImageView? ?: return@bind null
            missingId = R.id.detailsLayout
            ViewFinder.findChildViewById(missingId, rootView) as ConstraintLayout? ?: return@bind null
            missingId = R.id.deviceDistance
            val labelText = ViewFinder.findChildViewById(missingId, rootView) as TextView? ?: return@bind null
            missingId = R.id.deviceNameTitle
            val searchTitle = ViewFinder.findChildViewById(missingId, rootView) as TextView? ?: return@bind null
            missingId = R.id.deviceSignal
            val detailText = ViewFinder.findChildViewById(missingId, rootView) as TextView? ?: return@bind null
            missingId = R.id.imgRadar
            ViewFinder.findChildViewById(missingId, rootView) as ImageView? ?: return@bind null
            // Throws ClassCastException if the inflated layout root is not a ConstraintLayout.
            val rootLayout = rootView as ConstraintLayout
            missingId = R.id.percentageText
            val extraText = ViewFinder.findChildViewById(missingId, rootView) as TextView? ?: return@bind null
            missingId = R.id.rangeCard1
            ViewFinder.findChildViewById(missingId, rootView) as ConstraintLayout? ?: return@bind null
            missingId = R.id.rangeCard2
            ViewFinder.findChildViewById(missingId, rootView) as ConstraintLayout? ?: return@bind null
            missingId = R.id.rangeCard3
            ViewFinder.findChildViewById(missingId, rootView) as ConstraintLayout? ?: return@bind null
            missingId = R.id.rangeCard4
            ViewFinder.findChildViewById(missingId, rootView) as ConstraintLayout? ?: return@bind null
            missingId = R.id.rangeCard5
            ViewFinder.findChildViewById(missingId, rootView) as ConstraintLayout? ?: return@bind null
            missingId = R.id.scanIcon
            ViewFinder.findChildViewById(missingId, rootView) as ImageView? ?: return@bind null
            missingId = R.id.toolbar
            val headerView = ViewFinder.findChildViewById(missingId, rootView) as View? ?: return@bind null
            ConnectDeviceBinding(
                rootLayout,
                connectionStatus,
                labelText,
                searchTitle,
                detailText,
                extraText,
                HeaderBinding.bind(headerView)
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )
        setContentView(binding.root)
        initView()

        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from Android 12 (S);
        // older versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val requiredPermissions = arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
            // One missing permission is enough to request both. onCreate continues without waiting
            // for the answer, which is why later Bluetooth reads are wrapped in runCatching.
            if (requiredPermissions.any {
                    ContextCompat.checkSelfPermission(
                        this,
                        it
                    ) != PackageManager.PERMISSION_GRANTED
                }) {
                permissionLauncher.launch(requiredPermissions)
            }
        }

        handler = Handler(Looper.getMainLooper())

        val headerBinding = binding.header
        headerBinding.titleText.text =
            resources.getString(R.string.title_connect_device)
        headerBinding.backButton.setOnClickListener(ConnectDeviceButtonListener(this, 0))
        headerBinding.closeButton.setOnClickListener(ConnectDeviceButtonListener(this, 1))

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        val deviceAddress = intent.getStringExtra("DEVICE_ADDRESS")
        // getRemoteDevice throws IllegalArgumentException when the extra is not a valid hardware
        // address.
        targetDevice = deviceAddress?.let { bluetoothAdapter.getRemoteDevice(it) }

        // Paired means the address appears among the adapter's bonded devices. Until the connect
        // permission is granted neither the bonded devices nor the name can be read.
        isAlreadyPaired =
            targetDevice?.let { device ->
                runCatching { bluetoothAdapter.bondedDevices.any { it.address == device.address } }.getOrNull()
            } ?: false



        targetDevice?.let {
            // Falls back to "Unknown Device" both when the name is null and when reading it throws
            // for lack of the connect permission.
            binding.searchTitle.text = runCatching { it.name }.getOrNull() ?: "Unknown Device"
        }

        startDiscovery()
        // Queues timeoutTask on the main thread right away; onDestroy removes it if it is still
        // queued.
        handler.post(timeoutTask)
        deviceHelper = BluetoothConnectionManager(this, this)


        // runCatching absorbs the SecurityException raised when scan permission is not yet
        // granted.
        runCatching { bluetoothAdapter.startDiscovery() }
        // Missing preferences or a missing key count as non-premium, so the premium button is
        // shown.
        val premCheck = AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false
        binding.header.apply {
            if (!premCheck) {
                premiumIconBtn.visibility = View.VISIBLE
                premiumIconBtn.setOnClickListener(ConnectDeviceButtonListener(this@ConnectDeviceActivity, 3))
            } else {
                premiumIconBtn.visibility = View.GONE
            }
        }

        // Label choice: an unbonded device gets "Pair your Device". A bonded device whose type is
        // in allowedTypes gets "Disconnect" or "Connect" depending on whether it is connected now.
        // Any other bonded type gets "Unpair your Device". For example, a bonded, connected
        // "Speaker" shows "Disconnect".
        targetDevice?.let {
            val allowedTypes = setOf("Earbuds/Headphones", "Speaker", "Audio/Video")

            if (isAlreadyPaired) {
                val deviceType = BluetoothUtils.getDeviceTypeName(it)
                if (deviceType in allowedTypes) {
                    if (BluetoothUtils.isDeviceConnected(it)) {
                        binding.connectionStatus.text = "Disconnect"
                    } else {
                        binding.connectionStatus.text = "Connect"
                    }
                } else {
                    binding.connectionStatus.text = "Unpair your Device"
                }
            } else {
                binding.connectionStatus.text = "Pair your Device"
            }
        }






        // Listener tag 2 handles taps on the status label chosen above.
        binding.connectionStatus.setOnClickListener(ConnectDeviceButtonListener(this, 2))

    }


    override fun onDestroy() {
        super.onDestroy()
        // The catch covers unregisterReceiver, which throws IllegalArgumentException for a
        // receiver that is not registered.
        try {
            if (isReceiverRegistered) {
                unregisterReceiver(discoveryReceiver)
                isReceiverRegistered = false
            }
            handler.removeCallbacks(timeoutTask)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        // The bond receiver is registered by each pair or unpair and may still be registered.
        runCatching { unregisterReceiver(bondStateReceiver) }
    }

    val foundDevices = ArrayList<Int>()


    /**
     * Tag 0 is the instance registered for found and discovery-finished broadcasts in
     * startDiscovery; tag 1 is registered for bond-state changes in pairDevice and unpairDevice.
     */
    val discoveryReceiver = ConnectDeviceReceiver(this, 0)
    val bondStateReceiver = ConnectDeviceReceiver(this, 1)
    val timeoutTask = TimeoutTask(this, 3)


    /**
     * Registers the discovery receiver once, then restarts the scan. Any failure, such as a
     * SecurityException without scan permission, is ignored.
     */
    fun startDiscovery() {
        try {
            if (!isReceiverRegistered) {
                val filter = IntentFilter().apply {
                    addAction(BluetoothDevice.ACTION_FOUND)
                    addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                }
                registerReceiver(discoveryReceiver, filter)
                isReceiverRegistered = true
            }

            // Cancels a scan already running so the call below starts a new one.
            if (bluetoothAdapter.isDiscovering) {
                bluetoothAdapter.cancelDiscovery()
            }

            bluetoothAdapter.startDiscovery()

        } catch (e: Exception) {
        }
    }

    /**
     * Returns early with a toast for a bonded device. Otherwise it shows a progress dialog kept in
     * pairingDialog, starts bonding and listens for ACTION_BOND_STATE_CHANGED to learn the
     * outcome.
     */
    fun pairDevice(device: BluetoothDevice) {
        if (device.bondState == BluetoothDevice.BOND_BONDED) {
            toast("Already Paired!")
            return
        }

        try {
            BluetoothUtils.showMessageDialog(Dialog(this).also { pairingDialog = it }, "Pairing with\n${device.name}")

            // createBond is not public API, so it is invoked through reflection
            val method: Method = device.javaClass.getMethod("createBond")
            // invoke wraps any exception thrown by createBond, so both reflection and bonding
            // failures reach the catch below.
            method.invoke(device)


            val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            registerReceiver(bondStateReceiver, filter)

        } catch (e: Exception) {
            if (!hasShownPairError) {
                hasShownPairError = true
                BluetoothUtils.showPairDialog(
                    this,
                    PairErrorAction(this, 0)
                )
            }
            Log.e("BluetoothPairing", "Pairing failed: ${e.message}")
        }
    }


    /**
     * Mirrors pairDevice: only a bonded device can be unpaired. removeBond is hidden API, so it is
     * called through reflection, and each failure is logged and toasted.
     */
    fun unpairDevice(device: BluetoothDevice) {
        if (device.bondState != BluetoothDevice.BOND_BONDED) {
            toast("Device is not paired!")
            return
        }

        try {
            val method: Method = device.javaClass.getMethod("removeBond")
            method.invoke(device)

            // The outcome arrives later as a bond-state broadcast to bondStateReceiver, which
            // onDestroy unregisters.
            val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            registerReceiver(bondStateReceiver, filter)
        } catch (e: Exception) {
            Log.e("BluetoothUnpair", "Unpairing failed: ${e.message}")
            toast("Unpairing Failed!")
        }
    }


}
