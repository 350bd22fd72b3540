package bindings

import android.view.View
import android.widget.TextView
import com.quaretix.pairdevice.R

/**
 * Binding of the screen header (back, title, settings and premium buttons). The splash builds one
 * by hand over its own views.
 */
class HeaderBinding(
    val root: View,
    val back: View,
    val premiumIconBtn: View,
    val settings: View,
    val title: TextView,
) {
    companion object {
        fun bind(view: View): HeaderBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return HeaderBinding(view, find(R.id.back), find(R.id.premiumIconBtn), find(R.id.settings), find(R.id.title))
        }
    }
}
