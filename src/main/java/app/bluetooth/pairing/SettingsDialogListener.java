/*
 * Handles a dialog button press in one of two ways, chosen by kind. Kind 0 treats target as an
 * Activity and opens the system app-details settings screen for that activity's own package. Every
 * other kind casts target to A_2 and passes it, the dialog and the pressed button to A_2.a.
 */
package app.bluetooth.pairing;

import android.content.DialogInterface;

import com.vungle.ads.internal.presenter.A_2;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public SettingsDialogListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            default: {
                A_2 presenter = (A_2) target;
                A_2.a(presenter, dialog, which);
                 break;
             }
             case 0: {
                 android.content.Intent i = new android.content.Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                 android.app.Activity act = (android.app.Activity) target;
                 // The data URI is "package:" followed by the activity's package name, which ties
                 // the settings screen to this app.
                 i.setData(android.net.Uri.parse("package:" + act.getPackageName()));
                 act.startActivity(i);
                 break;
             }
         }
     }
}
