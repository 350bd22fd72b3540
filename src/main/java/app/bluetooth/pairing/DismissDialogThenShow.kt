/*
 * Dismisses the owner's progress dialog and then shows the pair dialog in the given context.
 */
package app.bluetooth.pairing

import android.content.Context

/** Dismisses the progress dialog then shows the pair dialog. */
internal class DismissDialogThenShow(
    private val owner: BluetoothConnectionManager,
    private val context: Context
) {

    fun run() {
        try {
            if (owner.progressDialog!!.isShowing && owner.progressDialog?.window?.decorView != null && owner.progressDialog!!.window?.decorView?.isAttachedToWindow == true) {
                owner.progressDialog?.dismiss()
            }
        } catch (_: Exception) {
        }

        // The dialog is dismissed first so the two dialogs never stack. The empty lambda means
        // nothing runs in response to the pair dialog.
        BluetoothUtils.showPairDialog(context) {
        }
    }
}
