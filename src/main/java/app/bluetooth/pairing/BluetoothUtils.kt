/*
 * Collects Bluetooth helpers and dialog builders in one object. getDeviceTypeName and
 * isDeviceConnected read a BluetoothDevice and map any failure to a fixed fallback. The dialog
 * functions build a borderless, non-cancelable Dialog and wire its buttons to caller callbacks.
 * The remaining functions wrap system calls so that failures are swallowed or logged. The only
 * state is deviceTypes and a single-thread executor, so tasks given to runInBackground run one at
 * a time in submission order.
 */
package app.bluetooth.pairing

import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.RatingBar
import android.widget.TextView
import app.bluetooth.databinding.DialogActionBinding
import app.bluetooth.model.DeviceTypeItem
import app.rating.RatingDialogBinding
import app.utils.CloseUtils
import com.quaretix.pairdevice.R
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import java.lang.reflect.Method
import kotlin.jvm.internal.Ref

object BluetoothUtils {

    /**
     * Six display labels, each paired with a short key string; callers see them in this order.
     */
    val deviceTypes = arrayListOf(
        DeviceTypeItem("Bluetooth Watch", "watch"),
        DeviceTypeItem("Bluetooth Headphones", "headphone"),
        DeviceTypeItem("Bluetooth Car", "car"),
        DeviceTypeItem("Bluetooth Laptop", "laptop"),
        DeviceTypeItem("Bluetooth Speaker", "speaker"),
        DeviceTypeItem("Bluetooth Mobile", "mobile")
    )

    fun getDeviceTypeName(device: BluetoothDevice?): String {
        return try {
            // A null device, or one with no class, returns Unknown; any exception while reading
            // the class is also mapped to Unknown.
            val bluetoothClass = device?.bluetoothClass ?: return "Unknown"
            // The major class picks the group, and for audio/video and the 0x700 group the full
            // deviceClass picks the label. For example, major AUDIO_VIDEO with deviceClass
            // AUDIO_VIDEO_LOUDSPEAKER gives Speaker, and any other audio/video class gives
            // Audio/Video.
            when (bluetoothClass.majorDeviceClass) {
                BluetoothClass.Device.Major.COMPUTER -> "Computer"
                BluetoothClass.Device.Major.PHONE -> "Phone"
                BluetoothClass.Device.Major.AUDIO_VIDEO -> when (bluetoothClass.deviceClass) {
                    BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET,
                    BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> "Earbuds/Headphones"

                    BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER -> "Speaker"
                    BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO -> "Car Kit"
                    else -> "Audio/Video"
                }

                0x700 -> {
                    when (bluetoothClass.deviceClass) {
                        BluetoothClass.Device.WEARABLE_WRIST_WATCH -> "Smartwatch"
                        else -> "Wearable Device"
                    }
                }

                BluetoothClass.Device.Major.PERIPHERAL -> "Peripheral Device"
                BluetoothClass.Device.Major.HEALTH -> "Health Device"
                BluetoothClass.Device.Major.UNCATEGORIZED -> "Unknown"
                else -> "Other"
            }
        } catch (ignored: Exception) {
            "Unknown"
        }
    }

    fun isDeviceConnected(deviceItem: BluetoothDevice): Boolean {
        return try {
            // isConnected is a hidden API, reached through reflection
            val method: Method = deviceItem.javaClass.getMethod("isConnected")
            // A missing method, an access failure or a null or non-Boolean result all end in
            // false, so false also covers an unknown state.
            method.invoke(deviceItem) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The only way to close this dialog is actionButton, which runs callback and then dismisses;
     * setCancelable(false) blocks back presses and outside taps.
     */
    fun showConnectDialog(context: Context, callback: () -> Unit) {
        try {
            val dialog = Dialog(context)
            // requestWindowFeature must come before any content is set, which is why it is the
            // first call on the new dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val binding = DialogActionBinding.inflateConnect(LayoutInflater.from(context))
            dialog.setContentView(binding.root)
            dialog.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setCancelable(false)

            binding.actionButton.setOnClickListener {
                callback()
                dialog.dismiss()
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog passed in must not have content yet, since requestWindowFeature fails once
     * content is set. Any failure, including a missing window or a missing textMessage view, is
     * swallowed and nothing is shown.
     */
    fun showMessageDialog(dialog: Dialog, message: String) {
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_message)
            dialog.window!!.setLayout(WRAP_CONTENT, WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setCancelable(false)
            val messageLabel = dialog.findViewById<TextView>(R.id.textMessage)
            messageLabel.text = message
            dialog.show()
        } catch (ignored: Exception) {
        }
    }

    fun showRatingDialog(context: AppCompatActivity) {
        try {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val binding = RatingDialogBinding.inflate(LayoutInflater.from(context))
            val ratingBar = binding.ratingBar
            dialog.setContentView(binding.root)
            dialog.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setCancelable(false)

            // closeButton dismisses without a rating; since the dialog is non-cancelable, it is
            // the only exit apart from choosing a rating.
            binding.closeButton.setOnClickListener {
                dialog.dismiss()
            }

            // Ref.FloatRef is a mutable box that the listener lambda writes into; it starts at the
            // bar's initial rating.
            val rating = Ref.FloatRef()
            rating.element = ratingBar.rating
            ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, ratingValue, _ ->
                rating.element = ratingValue
                // Any change decides at once: exactly 5 opens the market details URI for this
                // package, and anything lower opens a mailto compose intent with recipient,
                // subject and body filled in. For example, 4.5 takes the email branch. A failed
                // launch, such as no app for the intent, is swallowed, and the dialog is dismissed
                // either way.
                when {
                    rating.element == 5.0f -> {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            val uri = Uri.parse("market://details?id=${context.packageName}")
                            intent.data = uri
                            context.startActivity(intent)
                        } catch (ignored: Exception) {
                        }
                        dialog.dismiss()
                    }
                    rating.element < 5.0f -> {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("mailto:")
                            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Bluetooth Rating")
                            intent.putExtra(Intent.EXTRA_TEXT, "Give Your Valuable Feedback Here")
                            context.startActivity(intent)
                        } catch (ignored: Exception) {
                        }
                        dialog.dismiss()
                    }
                }
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A failure partway leaves the steps already applied in place.
     */
    fun setStatusBarAppearance(activity: Activity, i: Int, isLight: Boolean) {
        try {
            val window = activity.window
            window.addFlags(Int.MIN_VALUE)
            // i is a color resource id, resolved through ContextCompat before it is applied.
            window.statusBarColor = ContextCompat.getColor(activity, i)
            val decorView: View = window.decorView
            // isLight true asks for dark status-bar icons suited to a light background.
            WindowCompat.getInsetsController(window, decorView).isAppearanceLightStatusBars = isLight
        } catch (ignored: Exception) {
        }
    }

    /**
     * Same layout setup and button wiring as showConnectDialog, but the binding is inflated with
     * inflatePair.
     */
    fun showPairDialog(context: Context, callback: () -> Unit) {
        try {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val binding = DialogActionBinding.inflatePair(LayoutInflater.from(context))
            dialog.setContentView(binding.root)
            dialog.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setCancelable(false)

            binding.actionButton.setOnClickListener {
                callback()
                dialog.dismiss()
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Catches Throwable, not only Exception, so errors are logged by message as well and never
     * reach the caller.
     */
    @JvmStatic
    fun runSafely(callback: () -> Unit) {
        try {
            callback()
        } catch (e: Throwable) {
            Log.d("findTrace", "${e.localizedMessage}")
        }
    }

    /** Shows an interstitial when one is ready, then runs [onDone]. */
    fun showAd(context: Context, onDone: () -> Unit) =
        CloseUtils.showInterstitialAd(context, isShow = true, onDismiss = onDone)

    @JvmStatic
    fun openPairing(activity: Activity) {
        try {
            // Opens the system Bluetooth settings screen; a missing settings activity or any other
            // launch failure is ignored.
            activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        } catch (ignored: Exception) {
        }
    }

    /**
     * Created once with the object and never shut down here, so its single worker thread serves
     * every runInBackground call.
     */
    private val background = java.util.concurrent.Executors.newSingleThreadExecutor()

    /** Audio-effect work runs in order on one background thread. */
    @JvmStatic
    fun runInBackground(task: Runnable) {
        // Each task is wrapped in runSafely, so a throwing task is logged and the worker moves on
        // to the next one.
        background.execute { runSafely { task.run() } }
    }
}
