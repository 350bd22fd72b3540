/*
 * Shows a RecyclerView list of Bluetooth devices. Each row gets an icon chosen from the device's
 * type name, the device's name and address, and a highlighted style when it is the one selected
 * row. onCreateViewHolder inflates the row layout, checks that each required child view exists and
 * wraps them in an ActivityBinding held by a DeviceViewHolder; onBindViewHolder fills that binding
 * and sets the tap handler. A tap stores the row in selectedPosition, rebinds every row so the old
 * highlight clears, and passes the tap to paringListener when one was set, otherwise to listener.
 */
package app.bluetooth.devices

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bluetooth.pairing.BluetoothUtils
import callbacks.ResultCallback
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.paringDevice.ParingDeviceInterface
import androidx.core.content.ContextCompat
import databinding.ActivityBinding
import views.ViewFinder

class DeviceAdapter(
    var devices: ArrayList<BluetoothDevice>,
    listener: (Any?) -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Typed as ResultCallback but assigned the constructor's lambda; taps reach it with the row
     * index when paringListener is null.
     */
    val listener: ResultCallback = listener
    /**
     * Index of the highlighted row, or NO_POSITION when none; at most one position can equal it.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    private var paringListener: ParingDeviceInterface? = null

    /** Rows of the paired-devices list, whose taps go to [paringListener] with the device. */
    constructor(devices: ArrayList<BluetoothDevice>, paringListener: ParingDeviceInterface) : this(devices, { null }) {
        // Set after the primary constructor has already stored a lambda returning null as
        // listener.
        this.paringListener = paringListener
    }

    @SuppressLint("NotifyDataSetChanged", "MissingPermission")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as DeviceViewHolder).binding
        val device = devices[position] as BluetoothDevice
        val context = (binding.root as ConstraintLayout).context

        val type = BluetoothUtils.getDeviceTypeName(device)
        // Any type name not listed here gets the default icon; "Phone" and "Computer" share the
        // mobile icon.
        val deviceIcon = when (type) {
            "Computer", "Phone" -> R.drawable.ic_mobile
            "Earbuds/Headphones" -> R.drawable.ic_earbuds
            "Speaker" -> R.drawable.ic_speaker
            "Smartwatch", "Wearable Device" -> R.drawable.ic_smartwatch
            else -> R.drawable.ic_device_default
        }

        val iconView = binding.iconView as ImageView
        iconView.setImageResource(deviceIcon)

        val indicator = binding.indicator as RelativeLayout
        val addressView = binding.addressView as TextView
        val nameView = binding.nameView as TextView
        val itemLayout = binding.itemLayout as ConstraintLayout
        // Both branches set every styled property, so a recycled holder never keeps colours from
        // the row it showed before.
        val isSelected = selectedPosition == position
        if (isSelected) {
            itemLayout.setBackgroundResource(R.drawable.bg_device_item_selected)
            nameView.setTextColor(context.resources.getColor(R.color.white))
            addressView.setTextColor(context.resources.getColor(R.color.white))
            indicator.setBackgroundResource(R.drawable.bg_indicator_selected)
            // SRC_IN keeps only the icon's shape and fills it with the tint: the theme colour when
            // selected, white otherwise.
            iconView.setColorFilter(ContextCompat.getColor(context, R.color.theme_color), PorterDuff.Mode.SRC_IN)
        } else {
            itemLayout.setBackgroundResource(R.drawable.bg_device_item)
            nameView.setTextColor(context.resources.getColor(R.color.black))
            addressView.setTextColor(context.resources.getColor(R.color.gray))
            indicator.setBackgroundResource(R.drawable.bg_indicator)
            iconView.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN)
        }

        // Fallback text covers devices that report a null name or address.
        nameView.text = device.name ?: "Unknown Device"
        addressView.text = device.address ?: "No Address"

        itemLayout.setOnClickListener {
            selectedPosition = position
            // A full rebind is needed because the previously highlighted row must also be redrawn
            // in the unselected style.
            notifyDataSetChanged()
            // When paringListener is null, the safe call yields null and the Elvis branch invokes
            // listener with the row index.
            paringListener?.clickForKeyPadOpen(device, position) ?: listener.invoke(position)
        }
    }

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false)
        // Tracks which child lookup failed, for the error message below
        var missingId = R.id.deviceAddress
        // Each lookup runs only if the previous one succeeded, and missingId is updated before it.
        // So the exception names the first view that is absent: if deviceName is missing, the
        // message names deviceName.
        val addressView = ViewFinder.findChildViewById(R.id.deviceAddress, view) as TextView?
        if (addressView != null) {
            missingId = R.id.deviceName
            val nameView = ViewFinder.findChildViewById(R.id.deviceName, view) as TextView?
            if (nameView != null) {
                missingId = R.id.indicator
                val indicator = ViewFinder.findChildViewById(R.id.indicator, view) as RelativeLayout?
                if (indicator != null) {
                    missingId = R.id.ivIcon
                    val iconView = ViewFinder.findChildViewById(R.id.ivIcon, view) as ImageView?
                    if (iconView != null) {
                        val root = view as ConstraintLayout
                        missingId = R.id.stackLayout
                        if ((ViewFinder.findChildViewById(R.id.stackLayout, view) as LinearLayout?) != null) {
                            // The same ConstraintLayout is passed twice, serving as both the
                            // binding root and the clickable item layout.
                            val binding = ActivityBinding(root, addressView, nameView, indicator, iconView, root)
                            return DeviceViewHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /** Shows [newDevices] (a copy) with no row selected; [pairedList] tells bonded from found. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateDevices(newDevices: ArrayList<BluetoothDevice>, pairedList: Boolean) {
        // Copying means later changes to the caller's list do not reach the adapter unless this
        // method is called again.
        devices = ArrayList(newDevices)
        // Clearing the selection stops a highlight from landing on whatever device now sits at the
        // old index.
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }
}
