/*
 * Holds the paired-devices screen's views, which that screen assigns one by one. Reading any of
 * them before it is assigned throws UninitializedPropertyAccessException.
 */
package layouts

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import header.HeaderBinding

/** Binding of the paired-devices screen (activity_paring_devices), filled in by the screen. */
class ParingBinding {
    lateinit var animationC: ConstraintLayout
    lateinit var rootLayout: ConstraintLayout
    lateinit var recyclerView: RecyclerView
    lateinit var header: HeaderBinding
    lateinit var actionButton: AppCompatButton
}
