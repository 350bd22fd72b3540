package header

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quaretix.pairdevice.R

/** Binding of the screen header of layout_header: title, back, close and premium buttons. */
class HeaderBinding(
    val root: View,
    val titleText: TextView,
    val backButton: ImageView,
    val closeButton: ImageView,
    val premiumIconBtn: ImageView,
) {
    companion object {
        fun bind(view: View): HeaderBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return HeaderBinding(view, find(R.id.titleText), find(R.id.backButton), find(R.id.closeButton), find(R.id.premiumIconBtn))
        }
    }
}
