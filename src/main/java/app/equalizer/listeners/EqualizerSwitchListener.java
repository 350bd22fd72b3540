/*
 * Handles the equalizer on/off switch for kind 0: it records the state on the activity's
 * EqualizerController and then applies it. Below Android P it only enables or disables the
 * controller's AudioEffect. From P on, it submits every band level, or ten zeros when switched
 * off, to DynamicsProcessing as background BandLevelTask jobs. Any other kind does nothing.
 */
package app.equalizer.listeners;

import app.bluetooth.pairing.BluetoothUtils;


import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import kotlin.collections.CollectionsKt;

import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity;

import app.equalizer.control.EqualizerController;
import app.equalizer.tasks.BandLevelTask;

import java.util.ArrayList;
import java.util.Iterator;

public final class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public EqualizerSwitchListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyEvent.Callback callback = this.target;
        switch (this.kind) {
            case 0:
                int initState = VolumeEqualizerActivity.initTrigger;
                EqualizerController controller = (EqualizerController) ((VolumeEqualizerActivity) callback).controller.getValue();
                // The flag is stored before the platform check, so it reflects the switch even
                // when no effect exists.
                controller.isEnabled = isChecked;
                ArrayList list = controller.bandLevels;
                // When switched off, every band is applied at a flat zero level
                if (!isChecked) {
                    // The flat list always has ten entries, whatever the size of bandLevels.
                    list = new ArrayList(10);
                    for (int band = 0; band < 10; band++) {
                        list.add(Float.valueOf(0.0f));
                    }
                }
                // DynamicsProcessing needs API 28, so older devices only toggle the AudioEffect
                // and the band list goes unused; with no AudioEffect, nothing changes.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    AudioEffect audioEffect = controller.audioEffect;
                    if (audioEffect != null) {
                        audioEffect.setEnabled(isChecked);
                        return;
                    }
                    return;
                }
                Iterator it = list.iterator();
                int index = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int nextIndex = index + 1;
                    // index goes negative only after Integer.MAX_VALUE elements, and in that case
                    // this throws.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    float floatValue = ((Number) next).floatValue();
                    DynamicsProcessing dynamics = controller.dynamics;
                    // With no effect yet, no band is submitted and the switch has no audible
                    // effect.
                    if (dynamics != null) {
                        // One task is posted per band, with its index and level. For example,
                        // switching off with an effect present posts ten tasks, indices 0 to 9,
                        // each at level 0.0.
                        BluetoothUtils.runInBackground(new BandLevelTask(dynamics, index, floatValue, 0));
                    }
                    index = nextIndex;
                }
                return;
            default:
                // The forward to Chip's own checked-change listener that stood here read a
                // private Chip field, which no public API reaches.
                return;
        }
    }
}
