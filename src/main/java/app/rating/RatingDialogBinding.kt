/*
 * Inflates the rating dialog layout and holds its root, rating bar and close button for whoever
 * shows the dialog.
 */
package app.rating

import android.view.LayoutInflater
import android.view.View
import android.widget.RatingBar
import com.quaretix.pairdevice.R

class RatingDialogBinding(val root: View, val ratingBar: RatingBar, val closeButton: View) {
    companion object {
        fun inflate(inflater: LayoutInflater): RatingDialogBinding {
            // Inflated with no parent and not attached, so the dialog that receives root decides
            // where it goes.
            val root = inflater.inflate(R.layout.dialog_rating, null, false)
            // Both constructor parameters are non-null. If either id is missing from the layout,
            // construction fails with a NullPointerException.
            return RatingDialogBinding(root, root.findViewById<RatingBar>(R.id.ratingBar), root.findViewById<View>(R.id.closeButton))
        }
    }
}
