/*
 * Handles a click for VolumeEqualizerActivity. Kind 0 finishes the activity, kind 1 opens
 * SettingsActivity and any other kind opens InAppActivity, each through an explicit Intent built
 * from the activity.
 */
package app.equalizer.listeners;

import android.content.Intent;
import android.view.View;

import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity;
import com.quaretix.pairdevice.ui.premium.InAppActivity;
import com.quaretix.pairdevice.ui.settings.SettingsActivity;

public final class EqualizerNavListener implements View.OnClickListener {
    public final int kind;
    public final VolumeEqualizerActivity activity;

    /**
     * kind is fixed per instance, so each button needs its own listener built with its kind.
     */
    public EqualizerNavListener(VolumeEqualizerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VolumeEqualizerActivity volumeEqualizerActivity = this.activity;
        switch (this.kind) {
            case 0:
                int backState = VolumeEqualizerActivity.initTrigger;
                // finish closes this screen and returns to whatever activity lies below it in the
                // task.
                volumeEqualizerActivity.finish();
                return;
            case 1:
                int settingsState = VolumeEqualizerActivity.initTrigger;
                volumeEqualizerActivity.startActivity(new Intent(volumeEqualizerActivity, SettingsActivity.class));
                return;
            default:
                int premiumState = VolumeEqualizerActivity.initTrigger;
                volumeEqualizerActivity.startActivity(new Intent(volumeEqualizerActivity, InAppActivity.class));
                return;
        }
    }
}
