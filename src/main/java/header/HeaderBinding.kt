/*
 * Binds the title, back, close and premium children of layout_header. The view passed to bind is
 * handed to ViewFinder.requireView once with each child's id. This class is separate from the
 * HeaderBinding classes of other packages.
 */
package header

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quaretix.pairdevice.R
import views.ViewFinder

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
            return HeaderBinding(
                view,
                ViewFinder.requireView(view, R.id.titleText),
                ViewFinder.requireView(view, R.id.backButton),
                ViewFinder.requireView(view, R.id.closeButton),
                ViewFinder.requireView(view, R.id.premiumIconBtn),
            )
        }
    }
}
