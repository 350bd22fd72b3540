/*
 * Wraps the inflated tethering screen and binds its header and action button once, when the
 * binding is made.
 */
package databinding

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaretix.pairdevice.R
import toolbar.HeaderBinding

/** Binding of the tethering screen (activity_tethering). */
class TetheringBinding(val root: ConstraintLayout) {
    val header = HeaderBinding.bind(root.findViewById(R.id.toolbar))
    val actionButton: AppCompatButton = root.findViewById(R.id.actionButton)

    companion object {
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        fun inflate(inflater: LayoutInflater) =
            TetheringBinding(inflater.inflate(R.layout.activity_tethering, null, false) as ConstraintLayout)
    }
}
