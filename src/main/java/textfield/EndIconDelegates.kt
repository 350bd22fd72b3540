/*
 * Bases a text field's end icon on the field's contents: refreshIconState shows the icon only
 * while the field holds text. DropdownDelegate stands apart from the others and just runs its
 * callback on a click.
 */
package textfield

import android.widget.EditText

/** What a text field's end icon does: the icon follows the field's state. */
abstract class EndIconDelegate {
    @JvmField
    var editText: EditText? = null

    var iconVisible = false
        private set

    /** Shows the icon while the field holds text. */
    fun refreshIconState() {
        // A missing EditText counts as empty, so the icon hides.
        iconVisible = !editText?.text.isNullOrEmpty()
    }
}

/** The end icon that clears the field. */
class ClearTextDelegate : EndIconDelegate()

/** The end icon that toggles whether the password is shown. */
class PasswordToggleDelegate : EndIconDelegate()

/** The end icon that opens the field's drop-down list. */
class DropdownDelegate(private val showDropDown: () -> Unit) {
    fun onIconClick() = showDropDown()
}
