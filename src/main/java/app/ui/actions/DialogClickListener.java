/*
 * Runs one of four dialog-button behaviours on MainActivity, chosen by action at construction:
 * open Bluetooth settings, just close, quit the app, or open FindDevicesActivity through
 * showAdThenOpen with true. Every branch dismisses only while the activity is neither finishing
 * nor destroyed and the dialog is still showing.
 */
package app.ui.actions;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity;
import com.quaretix.pairdevice.ui.main.MainActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogClickListener(MainActivity activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Settings open before the dismiss check, so they launch even when the dialog
                // cannot be dismissed.
                activity.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
                    dialog.dismiss();

                    return;
                }
                return;
            case 1:
                if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                break;
            case 2:
                if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // finishAffinity closes this task's activities before System.exit ends the
                // process; the throw runs only if exit returns.
                activity.finishAffinity();

                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            default:
                if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
                    dialog.dismiss();

                }
                activity.showAdThenOpen(FindDevicesActivity.class, true);
                return;
        }
    }
}
