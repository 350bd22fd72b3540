package app.ui.actions;

import a6.w_2;

import android.content.Intent;

import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity;
import com.quaretix.pairdevice.ui.main.MainActivity;

import app.util.ToastHelper;

import o6.a_2;

public final class FindDevicesLauncher implements a_2 {
    public final int action;
    public final MainActivity activity;
    public FindDevicesLauncher(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Every branch returns w_2.a, so the result never depends on action.
        w_2 unitValue = w_2.a;
        switch (action) {
            case 0:
                activity.startActivity(
                        new Intent(activity, FindDevicesActivity.class).putExtra("selectedType", "all"));
                return unitValue;
            case 1:
                // Toggles without setting pendingAction.
                activity.toggleBluetooth();
                return unitValue;
            // Any action other than 0 or 1 shows the permission message.
            default:
                ToastHelper.showToast(activity,
                        "Bluetooth permissions are required!");
                return unitValue;
        }
    }
}
