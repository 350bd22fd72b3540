/*
 * Intercepts back on the main screen, enabled from construction, and shows the exit dialog. The
 * dialog's four buttons are each wired to a DialogClickListener, which chooses its action by the
 * button's position.
 */
package callbacks

import android.app.Dialog
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.ui.actions.DialogClickListener
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.main.MainActivity

/** Back on the main screen opens the exit dialog. */
class BackPressedCallback(private val activity: MainActivity) : OnBackPressedCallback(true) {
    /**
     * The callback stays enabled and does not pass the press on, so back never finishes the
     * activity here. Each press creates a new Dialog.
     */
    override fun handleOnBackPressed() {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_exit)
        // The action index is the list position: 0 for settings, 1 for cancel, 2 for exit app, 3
        // for find device. Reordering this list changes which action each button gets.
        listOf(R.id.exitBtSettingsBtn, R.id.exitCancelBtn, R.id.exitAppBtn, R.id.exitFindDeviceBtn)
            .forEachIndexed { action, id ->
                dialog.findViewById<View>(id).setOnClickListener(DialogClickListener(activity, dialog, action))
            }
        dialog.show()
    }
}
