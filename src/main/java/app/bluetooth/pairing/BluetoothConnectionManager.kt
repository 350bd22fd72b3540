/*
 * Connects a Bluetooth device and reports the outcome. Audio-type devices are connected through an
 * A2DP profile proxy; all others are connected over an RFCOMM socket, with a secure attempt first
 * and an insecure one second. connectDevice shows a progress dialog and stores it in
 * progressDialog, and reportDeviceNotFound and the DismissDialogThen* helpers dismiss it later. A
 * socket that passes the handshake is stored in a companion map keyed by device address and shared
 * by every instance. keepSocket replaces or drops that socket and closes the one it displaces.
 * connectProfiles drops the kept socket before it requests the A2DP, headset and GATT proxies.
 */
package app.bluetooth.pairing

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.util.Log
import androidx.annotation.RequiresPermission
import app.bluetooth.StatusUpdateCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * Holds the callback as Any. connectDevice and connectProfiles cast it to ConnectionView,
 * DismissDialogThenReportError casts it to (String) -> Unit, and reportDeviceNotFound reports
 * through [view]. The secondary constructors set mode to 1 for a StatusUpdateCallback and 0 for a
 * ConnectionView.
 */
class BluetoothConnectionManager private constructor(val context: Context, val callback: Any, val mode: Int) : BluetoothProfile.ServiceListener {
    /**
     * Null on hardware without Bluetooth; the methods here either check it first or reach it
     * through safe calls.
     */
    val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * Only connectDevice assigns this. The dismissal code elsewhere reads it with !!, so on a
     * manager that never showed a dialog that read throws NullPointerException, and the
     * surrounding catch swallows it.
     */
    var progressDialog: Dialog? = null

    /** The screen's message sink; on the widget path, messages go to the widget's status. */
    val view: ConnectionView
        get() = callback as? ConnectionView ?: ConnectionView { (callback as StatusUpdateCallback).invoke(it) }

    // Secondary constructor for StatusUpdateCallback
    constructor(context: Context, callback: StatusUpdateCallback) : this(context, callback, 1)

    // Secondary constructor for ConnectionView
    constructor(context: Context, callback: ConnectionView) : this(context, callback, 0)


    /**
     * Each bonded name is compiled, unquoted, as a regular expression and matched against
     * deviceName. An invalid pattern or a null name throws, and the single catch around the loop
     * ends the scan silently.
     */
    @SuppressLint("MissingPermission")
    fun matchBondedDevices(deviceName: String) {
        try {
            bluetoothAdapter?.bondedDevices?.forEach { device ->
                val matcher = java.util.regex.Pattern.compile(device.name)
                matcher.matcher(deviceName).matches()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The callback is cast to ConnectionView with no check, so this method needs a manager built
     * with the ConnectionView constructor. On the audio path it returns after requesting the
     * proxy; every other device type goes to the IO coroutine below.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun connectDevice(device: BluetoothDevice) {
        val connectionView = callback as ConnectionView
        if (bluetoothAdapter == null) {
            connectionView.toast("Bluetooth Adapter not found")
            return
        }
        if (!bluetoothAdapter.isEnabled) {
            connectionView.toast("Bluetooth is disabled. Please enable it and try again.")
            return
        }

        // device.name is null while the remote name is unknown; this check stops before any dialog
        // is created.
        val deviceName = device.name
        if (deviceName == null) {
            connectionView.toast("Device not found: $deviceName")
            return
        }

        // The dialog is kept in progressDialog so the proxy listener, or the helpers reached from
        // the coroutine, can dismiss it later.
        progressDialog = Dialog(context).apply { BluetoothUtils.showMessageDialog(this, "Connecting to $deviceName...") }
        val deviceType = BluetoothUtils.getDeviceTypeName(device)
        val audioDevices = listOf("Earbuds/Headphones", "Speaker", "Audio/Video")
        // Only these three strings from getDeviceTypeName take the A2DP path; any other string,
        // including an unrecognized type, falls through to the socket path.
        if (deviceType in audioDevices) {
            var dev: BluetoothDevice? = null
            // The first bonded device whose name matches is used
            for (bondedDevice in bluetoothAdapter.bondedDevices ?: emptySet()) {
                try {
                    // Pattern.quote makes the bonded name match literally and in full, so "Buds
                    // (2)" matches only the exact string "Buds (2)". A null bonded name throws
                    // inside quote, is caught here, and that device is skipped.
                    val matcher = java.util.regex.Pattern.compile(Pattern.quote(bondedDevice.name))
                    if (matcher.matcher(deviceName).matches()) {
                        dev = bondedDevice
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (dev == null) {
                Log.d("tracingCallbackOfA", "connectAudioDevice: 1")
                progressDialog?.dismiss()
                connectionView.toast("Device not found: $deviceName")
                return
            }
            Log.d("tracingCallbackOfA", "connectAudioDevice: 2")
            try {
                // getProfileProxy answers asynchronously, so the listener runs after this method
                // has already returned.
                bluetoothAdapter.getProfileProxy(context,
                    object : BluetoothProfile.ServiceListener {
                        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                            Log.d("tracingCallbackOfA", "connectAudioDevice: 3")
                            // The dialog is dismissed as soon as any profile service connects,
                            // before the connect attempt.
                            progressDialog?.dismiss()
                            if (profile == BluetoothProfile.A2DP) {
                                try {
                                    val deviceList: MutableList<BluetoothDevice> = proxy.connectedDevices
                                    // A device already in the proxy's connected list is left
                                    // alone, so a repeat request only opens the proxy and closes
                                    // it again.
                                    if (!deviceList.contains(dev)) {
                                        // connect is reached by reflection. A missing method or a
                                        // failed call is caught, logged and reported.
                                        proxy::class.java.getMethod(
                                            "connect",
                                            BluetoothDevice::class.java
                                        ).invoke(proxy, dev)
                                    }
                                } catch (exception: Exception) {
                                    Log.d("findTrace", exception.localizedMessage.toString())
                                    connectionView.toast("Failed to connect: ${exception.message}")
                                }
                            }
                            // The proxy is closed after every callback, whichever branch ran, so
                            // each request opens and releases exactly one proxy.
                            bluetoothAdapter.closeProfileProxy(profile, proxy)
                        }

                        override fun onServiceDisconnected(profile: Int) {}
                    },
                    BluetoothProfile.A2DP
                )
            } catch (e: Throwable) {
                Log.d("findTrace", e.localizedMessage.toString())
            }
            return
        }
        // The new scope is not tied to any lifecycle; every UI step switches to the main thread
        // with withContext.
        CoroutineScope(Dispatchers.IO).launch {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            adapter?.let {
                if (it.isDiscovering) {
                    // An ongoing discovery scan slows down RFCOMM connects, so the scan is
                    // cancelled first.
                    it.cancelDiscovery()
                }
            }

            delay(1000) // Small delay before connecting

            try {
                // uuids is null when the remote services are not cached, and an empty array also
                // gives null here; both cases fall back to the fixed UUID.
                val uuid = device.uuids?.firstOrNull()?.uuid
                    ?: UUID.fromString("00001101-0000-1000-8000-00805F9B34FB") // Serial Port Profile UUID

                var socket: BluetoothSocket? = null
                var isConnected = false

                try {
                    // An IOException from either creating or connecting the secure socket leads to
                    // the insecure attempt below.
                    socket = device.createRfcommSocketToServiceRecord(uuid)
                    socket.connect()

                    // **Wait to verify if connection is truly established**
                    delay(500) // Allow stabilization
                    isConnected = socket.isConnected
                } catch (e: IOException) {
                    Log.e("BluetoothErrorTracing", "Secure connection failed, trying insecure", e)
                    // The failed socket is closed inside runCatching, so a second failure while
                    // closing cannot stop the insecure retry.
                    runCatching { socket?.close() }

                    try {
                        socket = device.createInsecureRfcommSocketToServiceRecord(uuid)
                        socket.connect()

                        // **Wait again to verify insecure connection**
                        delay(500)
                        isConnected = socket.isConnected
                    } catch (e2: IOException) {
                        Log.e("BluetoothErrorTracing", "Insecure connection also failed.", e2)
                        isConnected = false
                    }
                }

                if (isConnected) {
                    Log.d("BluetoothErrorTracing", "Device is truly connected: ${device.name}")

                    // **Test connection stability**
                    try {
                        // Writes the nine ASCII bytes of "HANDSHAKE". If the remote end has
                        // dropped the link, the write throws, isConnected becomes false, and the
                        // failure branch below closes the socket.
                        val dummyData = "HANDSHAKE".toByteArray()
                        val outputStream = socket?.outputStream
                        outputStream?.write(dummyData)
                        outputStream?.flush()
                        Log.d("BluetoothErrorTracing", " Sent handshake to verify active connection.")
                    } catch (e: IOException) {
                        Log.e("BluetoothErrorTracing", " Device rejected handshake. Connection is NOT stable!", e)
                        isConnected = false // Mark connection as unstable
                    }
                }

                // Both a failed connect and a rejected handshake end up here, and the socket is
                // closed before the timeout path runs.
                if (!isConnected) {
                    Log.e("BluetoothErrorTracing", "Device is NOT actually connected!")
                    runCatching { socket?.close() }

                    withContext(Dispatchers.Main) {
                        ConnectionTimeoutCoroutine(this@BluetoothConnectionManager, context)
                    }
                } else {
                    // The socket is stored before success is reported so it stays open; a socket
                    // already stored for the same address is closed and replaced.
                    keepSocket(device.address, socket)
                    withContext(Dispatchers.Main) {
                        ConnectedStateCoroutine(this@BluetoothConnectionManager, device, context)
                    }

                    //profiles connection
                    adapter.getProfileProxy(
                        context,
                        PairingProfileListener(adapter, BluetoothProfile.HEADSET),
                        BluetoothProfile.HEADSET
                    )
                    adapter.getProfileProxy(
                        context,
                        ProfileStateLogger(BluetoothProfile.A2DP),
                        BluetoothProfile.A2DP
                    )
                }
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    ConnectionFailureCoroutine(this@BluetoothConnectionManager, e)
                }
            }
        }
    }



    /**
     * The widget's connect for audio devices: the bonded device with this name is connected
     * through the A2DP profile, and the outcome reaches [callback] through DeviceConnectReceiver.
     */
    @SuppressLint("MissingPermission")
    fun connectWithName(deviceName: String) {
        // This is the same literal, whole-name match as in connectDevice, but an exception here
        // counts as no match and is not logged.
        val device = bluetoothAdapter?.bondedDevices?.firstOrNull {
            try {
                Pattern.compile(Pattern.quote(it.name)).matcher(deviceName).matches()
            } catch (e: Exception) {
                false
            }
        } ?: return reportDeviceNotFound(deviceName)
        // Example: when "Speaker X" is not bonded, reportDeviceNotFound runs and the widget's
        // StatusUpdateCallback receives "Device not found: Speaker X".
        bluetoothAdapter.getProfileProxy(
            context,
            PairingProfileListener(A2dpConnectRequest(device, this), 0),
            BluetoothProfile.A2DP
        )
    }

    private fun ignoreEvent(value: Int) { /* Intentionally empty */ }
    private fun ignoreResult(value: Int) { /* Intentionally empty */ }

    /** Reports through [view], so both the screen and the widget hear of it. */
    fun reportDeviceNotFound(deviceName: String) {
        try {
            // The widget path never creates a dialog, so progressDialog!! throws there. The inner
            // catch swallows it, and the message is still sent.
            matchBondedDevices(deviceName)
            try {
                // Dismissing only a dialog that is showing and attached avoids the exception the
                // window manager throws for a dialog whose window is gone.
                if (progressDialog!!.isShowing && progressDialog?.window?.decorView != null && progressDialog!!.window?.decorView?.isAttachedToWindow == true
                ) {
                    progressDialog?.dismiss()
                }
            } catch (_: Exception) {
            }

            view.toast("Device not found: $deviceName")
        } catch (e: Exception) {
        }
    }


    /**
     * callback is cast to ConnectionView only when the adapter is missing.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun connectProfiles(device: BluetoothDevice) {
        if (bluetoothAdapter == null) {
            (callback as ConnectionView).toast("Bluetooth Adapter not found")
            return
        }

        // Try connecting to A2DP (Wireless Audio), Headset (Bluetooth Audio) and GATT
        keepSocket(device.address, null)
        try {
            // The indexes 0, 1 and 2 given to ProfileDisconnectListener follow the order A2DP,
            // headset, GATT.
            bluetoothAdapter.getProfileProxy(
                context,
                ProfileDisconnectListener(this, device, 0),
                BluetoothProfile.A2DP
            )
            bluetoothAdapter.getProfileProxy(
                context,
                ProfileDisconnectListener(this, device, 1),
                BluetoothProfile.HEADSET
            )
            bluetoothAdapter.getProfileProxy(
                context,
                ProfileDisconnectListener(this, device, 2),
                BluetoothProfile.GATT
            )
        } catch (_: Exception) {
        }
    }

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
    }

    override fun onServiceDisconnected(profile: Int) {
    }

    companion object {
        /** The socket of each device connected here, kept open until the device is disconnected. */
        private val connectedSockets = ConcurrentHashMap<String, BluetoothSocket>()

        /** Keeps [socket] for the device, or with null drops the kept one; the one replaced is closed. */
        fun keepSocket(address: String, socket: BluetoothSocket?) {
            // Example: when s1 is kept for an address, keepSocket(address, s2) gets s1 back from
            // put and closes it. keepSocket(address, null) then removes s2 and closes it. With
            // nothing kept, the result is null and close is skipped. A failure while closing is
            // swallowed by runCatching.
            runCatching { (if (socket == null) connectedSockets.remove(address) else connectedSockets.put(address, socket))?.close() }
        }
    }
}
