package app.bluetooth.devices

import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityBinding

/** A row of the device list. */
class DeviceViewHolder(val binding: ActivityBinding) : RecyclerView.ViewHolder(binding.root)
