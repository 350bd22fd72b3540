/*
 * Connects to a Bluetooth device over RFCOMM from a coroutine and reports the outcome through
 * manager. connect stops any running discovery, waits a second, then tries a secure socket and, on
 * IOException, an insecure one. A connection counts only if the socket still reports connected
 * after half a second and a handshake write succeeds. On success the socket is stored by device
 * address and HEADSET and A2DP profile proxies are requested; on failure the socket is closed and
 * the settings path runs. The blocking socket calls stay on the caller's dispatcher, and each UI
 * step is switched to Dispatchers.Main.
 */
package app.bluetooth.pairing

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.util.Log
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BluetoothConnectCoroutine(
    private val manager: BluetoothConnectionManager,
    private val device: BluetoothDevice,
    private val context: Context
) {

    suspend fun connect() {
        try {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // An active scan is stopped before connecting, since discovery competes with the
            // connect; a null adapter skips this step.
            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering) {
                bluetoothAdapter.cancelDiscovery()
            }

            // The one-second pause gives the adapter time to leave discovery before the socket is
            // opened.
            delay(1000)

            // Falls back to the Serial Port Profile UUID when the device reports none
            val uuid: UUID = device.uuids?.firstOrNull()?.uuid ?: UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

            // Declared outside the try blocks so the fallback, the handshake and the close on
            // failure all see whichever socket was created last.
            var bluetoothSocket: BluetoothSocket? = null
            var isConnected = false

            try {
                bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid)
                // connect blocks until the link is up or throws IOException, which moves control
                // to the insecure attempt.
                bluetoothSocket.connect()

                delay(500)
                // isConnected is read after a 500 ms pause, so a link that drops right after
                // connect counts as a failure.
                isConnected = bluetoothSocket.isConnected

            } catch (e: IOException) {
                Log.e("BluetoothErrorTracing", "Secure connection failed, trying insecure", e)
                // The failed secure socket is closed before the insecure one replaces it;
                // runCatching keeps a close error from skipping the fallback.
                runCatching { bluetoothSocket?.close() }

                try {
                    bluetoothSocket = device.createInsecureRfcommSocketToServiceRecord(uuid)
                    bluetoothSocket.connect()

                    delay(500)
                    isConnected = bluetoothSocket.isConnected

                } catch (ex: IOException) {
                    Log.e("BluetoothErrorTracing", "Insecure connection also failed.", ex)
                    // Both attempts failed; bluetoothSocket still holds the last socket created,
                    // which the failure path below closes.
                    isConnected = false
                }
            }

            if (isConnected) {
                Log.d("BluetoothErrorTracing", "Device is truly connected: ${device.name}")

                try {
                    // Writes the bytes of the text HANDSHAKE; an IOException here downgrades the
                    // result to not connected.
                    val outputStream = bluetoothSocket?.outputStream
                    outputStream?.write("HANDSHAKE".toByteArray())
                    outputStream?.flush()
                    Log.d("BluetoothErrorTracing", " Sent handshake to verify active connection.")
                } catch (e: IOException) {
                    Log.e("BluetoothErrorTracing", " Device rejected handshake. Connection is NOT stable!", e)
                    isConnected = false
                }
            }

            // Closes the socket, runs DismissDialogThenOpenSettings on the main thread and
            // returns, so nothing is stored and no proxy is requested.
            if (!isConnected) {
                Log.e("BluetoothErrorTracing", "Device is NOT actually connected!")
                runCatching { bluetoothSocket?.close() }

                withContext(Dispatchers.Main) {
                    DismissDialogThenOpenSettings(manager, context).run()
                }
                return
            }

            // Reached only after both the connection check and the handshake pass; the socket is
            // kept under the device address before DismissDialogThenShow runs on the main thread.
            BluetoothConnectionManager.keepSocket(device.address, bluetoothSocket)
            withContext(Dispatchers.Main) {
                DismissDialogThenShow(manager, context).run()
            }

            // HEADSET and A2DP proxies are requested separately; both listeners only log, then
            // close their proxy.
            bluetoothAdapter.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
                // The when also names A2DP, but this request asks only for HEADSET.
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                    when (profile) {
                        BluetoothProfile.HEADSET -> Log.d("BluetoothErrorTracing", "Hands-Free Headset connected.")
                        BluetoothProfile.A2DP -> Log.d("BluetoothErrorTracing", "A2DP Media Device connected.")
                    }
                    bluetoothAdapter.closeProfileProxy(profile, proxy)
                }

                override fun onServiceDisconnected(profile: Int) {
                    Log.d("BluetoothErrorTracing", "Profile disconnected: $profile")
                }
            }, BluetoothProfile.HEADSET)

            bluetoothAdapter.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                    Log.d("BluetoothErrorTracing", "A2DP Media Device connected.")
                    bluetoothAdapter.closeProfileProxy(profile, proxy)
                }
                override fun onServiceDisconnected(profile: Int) {}
            }, BluetoothProfile.A2DP)

        } catch (e: IOException) {
            // Only IOException is caught here; any other exception, including coroutine
            // cancellation, propagates to the caller.
            withContext(Dispatchers.Main) {
                DismissDialogThenReportError(manager, e).run()
            }
        }
    }
}
