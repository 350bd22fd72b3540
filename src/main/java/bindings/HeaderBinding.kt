/*
 * Builds a header binding from an existing view by looking up its back, premium, settings and
 * title children by id. The public constructor also lets a caller supply those views directly.
 */
package bindings

import android.view.View
import android.widget.TextView
import com.quaretix.pairdevice.R
import views.ViewFinder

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
        /**
         * Arguments follow the constructor order: back, premiumIconBtn, settings, title. The title
         * lookup is typed as TextView by that parameter.
         */
        fun bind(view: View): HeaderBinding {
            return HeaderBinding(
                view,
                ViewFinder.requireView(view, R.id.back),
                ViewFinder.requireView(view, R.id.premiumIconBtn),
                ViewFinder.requireView(view, R.id.settings),
                ViewFinder.requireView(view, R.id.title),
            )
        }
    }
}
