/*
 * Handles taps on the tethering screen, with one listener per button. The kind chosen at
 * construction decides whether a tap closes the activity, opens the system tethering settings or
 * starts InAppActivity.
 */
package tethering;

import android.content.Intent;
import android.view.View;

import com.quaretix.pairdevice.ui.premium.InAppActivity;
import com.quaretix.pairdevice.ui.tethering.TetheringActivity;

import app.util.ToastHelper;

public final class TetheringClickListener implements View.OnClickListener {
    public final int kind; // 0: close, 1: tethering settings, otherwise: premium screen
    public final TetheringActivity activity;

    public TetheringClickListener(TetheringActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                Intent i = new Intent(Intent.ACTION_MAIN);
                // Targets the system Settings tethering page by explicit class name. That activity
                // may be absent or not startable on some devices, so failures are caught and shown
                // as a toast instead of crashing.
                i.setClassName("com.android.settings", "com.android.settings.TetherSettings");
                try {
                    activity.startActivity(i);
                } catch (Exception e) {
                    ToastHelper.showToast(activity, "Unable to open Tethering settings");
                }
                break;
            default:
                activity.startActivity(new Intent(activity, InAppActivity.class));
                break;
        }
    }
}
