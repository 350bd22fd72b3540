package manuallist

import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import header.HeaderBinding

/** Binding of the device-type list (activity_manual_cat_list_activty). */
class ManualCatListBinding(
    val root: ConstraintLayout,
    val recyclerView: RecyclerView,
    val etSearch: EditText,
    val toolbar: HeaderBinding,
)
