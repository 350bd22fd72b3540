/*
 * Turns a widget tap, a sensor registration or a connection retry into a single Runnable whose run
 * picks its work by kind. Kind 0 toggles a widget's Bluetooth device: it tears down profile
 * connections when the device is connected and starts a connection otherwise. Kind 1 forwards the
 * fields to b0_2.b. Any other kind runs one retry step. The fields are shared by all kinds and
 * cast back in run, so values that don't match the kind fail with a ClassCastException only when
 * the task runs. Widget status is written directly or through a StatusUpdateCallback built from
 * the same provider, context and widget id.
 */
package app.bluetooth

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.bluetooth.pairing.BluetoothConnectionManager
import app.bluetooth.pairing.BluetoothUtils
import app.bluetooth.pairing.BluetoothConnectCoroutine
import app.bluetooth.pairing.PairingProfileListener
import app.bluetooth.pairing.ProfileDisconnectListenerLite
import callback.ClearSessionWorkTask
import com.applovin.impl.b0_2
import com.quaretix.pairdevice.ui.widgets.helper.Atm_MyWidgetProvider
import connection.ConnectionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Objects
import retry.ConnectionRetryer
import retry.QueuedAttempt
import sync.TaskQueueException

class BackgroundTask : Runnable {
    // 0: connect or disconnect a device from the widget, 1: register a sensor listener, otherwise: retry step
    @JvmField
    val kind: Int
    /**
     * Meaning depends on kind. For kind 0: target is the device address String, payload the
     * Context, extra the widget provider, widgetId the widget id. For kind 1: a b0_2, a
     * SensorEventListener, a Sensor and an Int. For retries: a ConnectionRetryer, a
     * ConnectionListener, the Runnable callback and the attempt number.
     */
    @JvmField
    val target: Any?
    @JvmField
    val payload: Any?
    @JvmField
    val extra: Any?
    @JvmField
    val widgetId: Int

    /**
     * Stores the arguments unchecked, so the caller must pass the types that run casts to for the
     * chosen kind.
     */
    constructor(target: Any?, payload: Any?, extra: Any?, widgetId: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.extra = extra
        this.widgetId = widgetId
    }

    /**
     * Fixes kind to 2, which falls into run's else branch; the attempt number is kept in widgetId
     * and the callback in extra.
     */
    constructor(retryer: ConnectionRetryer, connectionListener: ConnectionListener, attempt: Int, callback: Runnable) {
        this.kind = 2
        this.target = retryer
        this.payload = connectionListener
        this.widgetId = attempt
        this.extra = callback
    }


    override fun run() {
        when (this.kind) {
            0 -> {
                // The target must be a valid hardware address such as 00:11:22:AA:BB:CC, or
                // getRemoteDevice throws before anything is shown.
                val remoteDevice =
                    BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.target as String)
                val widgetProvider =
                    (this.extra as Atm_MyWidgetProvider)
                val context = this.payload as Context
                // Later failure messages reach the same widget id through this callback.
                val watchTvStateCallbacks = StatusUpdateCallback(
                    remoteDevice,
                    widgetProvider,
                    context,
                    this.widgetId
                )
                val instance = BluetoothConnectionManager(
                    context,
                    watchTvStateCallbacks
                )
                val adapter = instance.bluetoothAdapter

                // When the device is null, nothing is written to the widget and nothing is logged.
                if (remoteDevice != null) {
                    if (BluetoothUtils.isDeviceConnected(
                            remoteDevice
                        )
                    ) {
                        BluetoothConnectionManager.keepSocket(remoteDevice.address, null)
                        if (adapter != null) {
                            // Profile 2 = A2DP, 1 = headset, 7 = GATT
                            adapter.getProfileProxy(
                                context,
                                ProfileDisconnectListenerLite(
                                    instance,
                                    remoteDevice,
                                    0
                                ), 2
                            )
                            adapter.getProfileProxy(
                                context,
                                ProfileDisconnectListenerLite(
                                    instance,
                                    remoteDevice,
                                    1
                                ), 1
                            )
                            adapter.getProfileProxy(
                                context,
                                PairingProfileListener(
                                    instance,
                                    remoteDevice
                                ), 7
                            )
                        }
                        // getProfileProxy returns at once and hands each listener its proxy later,
                        // so this status is written without waiting for those listeners.
                        widgetProvider.updateWidgetStatus(context, this.widgetId, "Disconnected")
                    } else {
                        // Written before the adapter checks, so a failure reported through the
                        // callback replaces it.
                        widgetProvider.updateWidgetStatus(context, this.widgetId, "Connecting...")
                        if (adapter == null) {
                            // Reported only through the callback, which reaches the widget because
                            // remoteDevice is non-null on this path.
                            val deviceFeature =
                                "Bluetooth Adapter not found"
                            try {
                                // An exception while updating the widget is swallowed, leaving
                                // "Connecting..." in place.
                                watchTvStateCallbacks.invoke(
                                    deviceFeature
                                )
                            } catch (e: java.lang.Exception) {
                            }
                        } else {
                            try {
                                // enable() returns before the adapter is on, so this task runs
                                // again shortly and connects once it is on. Where enable() is
                                // refused, the catch below reports the failure.
                                if (!adapter.isEnabled) {
                                    if (!adapter.enable()) throw IllegalStateException("Bluetooth could not be turned on")
                                    // Reruns this same object, so each retry builds a new manager
                                    // and callback and writes "Connecting..." again until the
                                    // adapter reports enabled.
                                    Handler(Looper.getMainLooper()).postDelayed(this, 500)
                                    return
                                }
                                val name =
                                    remoteDevice.name
                                val dialog = Dialog(context)
                                BluetoothUtils.showMessageDialog(
                                    dialog,
                                    "Connecting to " + name + "..."
                                )
                                // The dialog is shown first and then handed to the manager for
                                // this connection attempt.
                                instance.progressDialog = dialog
                                val type =
                                    BluetoothUtils.getDeviceTypeName(
                                        remoteDevice
                                    )
                                val deviceTypes = listOf(
                                    "Earbuds/Headphones",
                                    "Speaker",
                                    "Audio/Video"
                                )
                                // The type must equal one of these strings exactly; any other
                                // value, including null, connects through a socket on a
                                // background scope.
                                if (deviceTypes.contains(type)) {
                                    // A null name throws here; the catch below ends the attempt
                                    // and reports the failure on the widget.
                                    instance.connectWithName(name!!)
                                } else {
                                    // launch returns at once, so the surrounding try only covers
                                    // starting the coroutine; errors inside connect are not
                                    // reported as "Failed to connect".
                                    CoroutineScope(Dispatchers.IO).launch {
                                        BluetoothConnectCoroutine(instance, remoteDevice, context).connect()
                                    }
                                }
                            } catch (e2: Exception) {
                                // Reached when enable is refused, the dialog cannot be shown, the
                                // name is null on the named path, or connectWithName throws.
                                watchTvStateCallbacks.invoke("Failed to connect")
                            }
                        }
                        // Logged only on the connect path, and skipped when the task reschedules
                        // itself at the early return.
                        Log.d("tracingBatterLavel", "clicked")
                    }
                }
            }

            1 -> {
                // Passes the fields in their stored order: target, payload, extra, widgetId.
                b0_2.b(
                    this.target as b0_2,
                    this.payload as SensorEventListener,
                    extra as Sensor,
                    widgetId
                )
            }

            else -> {
                // Reached for kind 2 and for any kind other than 0 and 1.
                connectWithRetry(
                    ctx = this.target as ConnectionRetryer,
                    connectionListener = payload as ConnectionListener,
                    attempt = widgetId,
                    callback = extra as Runnable
                )
            }
        }
    }

    /**
     * The ClearSessionWorkTask is queued on every call, before the network check. Without a network, a
     * QueuedAttempt with the same attempt number is queued instead of connecting now.
     */
    private fun connectWithRetry(
        ctx: ConnectionRetryer,
        connectionListener: ConnectionListener,
        attempt: Int,
        callback: Runnable
    ) {
        val queue = ctx.queue
        try {
            val session = ctx.session
            // A null session throws NullPointerException, which is not a TaskQueueException, so it
            // leaves run after the finally block.
            Objects.requireNonNull(session)
            queue.enqueue(ClearSessionWorkTask(session, 24))
            val activeNetworkInfo =
                (ctx.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            // With no active network the info is null and networkAvailable is false, so the
            // attempt is queued.
            val networkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected
            if (networkAvailable) {
                ctx.connect(connectionListener, attempt)
            } else {
                queue.enqueue(QueuedAttempt(ctx, connectionListener, attempt))
            }
        } catch (e: TaskQueueException) {
            // Reports the next attempt number, for example 4 after attempt 3. This is reached when
            // either enqueue call or connect throws a TaskQueueException.
            ctx.failureHandler.onFailure(connectionListener, attempt + 1, false)
        } finally {
            // Runs on every path, including exceptions not caught above.
            callback.run()
        }
    }
}
