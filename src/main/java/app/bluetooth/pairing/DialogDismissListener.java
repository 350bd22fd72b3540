/*
 * Runs a caller-supplied action when clicked and then closes the dialog. Both switch branches do
 * identical work, so kind does not change behaviour. The action always runs before the dismiss
 * checks, so it executes even when the dialog is no longer showing or its window is detached.
 */
package app.bluetooth.pairing;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogDismissListener implements View.OnClickListener {
    public final Function0 action;
    public final Dialog dialog;
    public final int kind;
    public DialogDismissListener(Function0 action, Dialog dialog, int kind) {
        this.kind = kind;
        this.action = action;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        switch (kind) {
            default: {
                Dialog d = this.dialog;
                // The action is invoked outside the try, so an exception it throws propagates to
                // the caller and the dialog stays open.
                this.action.invoke();
                try {
                    // Dismiss happens only while the dialog is showing with an attached decor
                    // view; a failure in these checks or in dismiss is swallowed.
                    if (d.isShowing()) {
                        android.view.Window w = d.getWindow();
                        if (w != null) {
                            android.view.View dec = w.getDecorView();
                            if (dec != null && dec.isAttachedToWindow()) {
                                d.dismiss();
                            }
                        }
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 0: {
                Dialog d = this.dialog;
                this.action.invoke();
                try {
                    if (d.isShowing()) {
                        android.view.Window w = d.getWindow();
                        if (w != null) {
                            android.view.View dec = w.getDecorView();
                            if (dec != null && dec.isAttachedToWindow()) {
                                d.dismiss();
                            }
                        }
                    }
                } catch (Exception ignored) {}
                break;
            }
        }
     }
}
