package connect

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import header.HeaderBinding

/** Binding of the device screen (activity_connect_device). */
class ConnectDeviceBinding(
    val root: ConstraintLayout,
    val connectionStatus: TextView,
    val distanceText: TextView,
    val searchTitle: TextView,
    val signalText: TextView,
    val strengthText: TextView,
    val header: HeaderBinding,
)
