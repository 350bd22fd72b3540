/*
 * A no-argument callback on MainActivity whose action, fixed at construction, picks one of three
 * effects: open FindDevicesActivity with selectedType "all", toggle Bluetooth, or show a toast
 * that Bluetooth permissions are required.
 */
package app.ui.actions;

import android.content.Intent;

import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity;
import com.quaretix.pairdevice.ui.main.MainActivity;

import app.util.ToastHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FindDevicesLauncher implements Function0<Object> {
    public final int action;
    public final MainActivity activity;
    public FindDevicesLauncher(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Every branch returns Unit, so the result never depends on action.
        Unit unitValue = Unit.INSTANCE;
        switch (action) {
            case 0:
                activity.startActivity(
                        new Intent(activity, FindDevicesActivity.class).putExtra("selectedType", "all"));
                return unitValue;
            case 1:
                // Toggling is left entirely to MainActivity.toggleBluetooth.
                activity.toggleBluetooth();
                return unitValue;
            // Any action other than 0 or 1, including negatives, falls to the toast.
            default:
                ToastHelper.showToast(activity,
                        "Bluetooth permissions are required!");
                return unitValue;
        }
    }
}
