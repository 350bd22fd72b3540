/*
 * Both layouts are looked up with the same R.id.actionButton id.
 */
package app.bluetooth.databinding

import android.view.LayoutInflater
import android.view.View
import com.quaretix.pairdevice.R

/** Binding of the two one-button dialogs: connect after pairing, and pair again. */
class DialogActionBinding(val root: View, val actionButton: View) {
    companion object {
        private fun inflate(inflater: LayoutInflater, layout: Int): DialogActionBinding {
            // Inflated without a parent, so the root's XML layout params take effect only once a
            // container adds it.
            val root = inflater.inflate(layout, null, false)
            return DialogActionBinding(root, root.findViewById<View>(R.id.actionButton))
        }

        fun inflateConnect(inflater: LayoutInflater) = inflate(inflater, R.layout.dialog_connect)

        fun inflatePair(inflater: LayoutInflater) = inflate(inflater, R.layout.dialog_pair)
    }
}
