/*
 * Inflates the add-widget layout and looks up its header, list and add button once, when the
 * binding is constructed.
 */
package bindings

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quaretix.pairdevice.R
import toolbar.HeaderBinding

/** Binding of the widget screen (activity_add_widget). */
class AddWidgetBinding(val root: ConstraintLayout) {
    /**
     * The toolbar include is bound through the HeaderBinding imported from toolbar.
     */
    val header = HeaderBinding.bind(root.findViewById(R.id.toolbar))
    /**
     * Looked up eagerly and assigned to a non-null type, so a missing id fails construction rather
     * than a later access.
     */
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val addButton: AppCompatButton = root.findViewById(R.id.addButton)

    companion object {
        // Inflates with no parent and casts the root to ConstraintLayout. The caller then passes
        // root to setContentView.
        fun inflate(inflater: LayoutInflater) =
            AddWidgetBinding(inflater.inflate(R.layout.activity_add_widget, null, false) as ConstraintLayout)
    }
}
