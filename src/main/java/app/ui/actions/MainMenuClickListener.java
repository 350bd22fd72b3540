/*
 * Routes main-menu clicks to MainActivity screens and Bluetooth steps, each listener fixed to one
 * action number at construction. Bluetooth-dependent buttons check the adapter and, if it is off,
 * either have the helper request permissions or record pendingAction, a string naming the button,
 * then call toggleBluetooth. Ad flags come from AppPreferences, defaulting to true when
 * preferences are unset; other screens open through showAdThenOpen with false.
 */
package app.ui.actions;

import app.adapter.TaggedCallbackAdapter;
import app.bluetooth.pairing.BluetoothUtils;
import app.config.AppPreferences;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity;
import com.quaretix.pairdevice.ui.info.DeviceInfoActivity;
import com.quaretix.pairdevice.ui.main.MainActivity;
import com.quaretix.pairdevice.ui.manualDevices.ManualCatListActivity;
import com.quaretix.pairdevice.ui.paringDevice.ParingDevicesActivity;
import com.quaretix.pairdevice.ui.premium.InAppActivity;
import com.quaretix.pairdevice.ui.settings.SettingsActivity;
import com.quaretix.pairdevice.ui.tethering.TetheringActivity;
import com.quaretix.pairdevice.ui.widgets.AddWidgetActivity;

import app.util.ToastHelper;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Actions map to targets: 0 ParingDevicesActivity, 1 AddWidgetActivity, 2
        // TetheringActivity, 3 VolumeEqualizerActivity, 4 DeviceInfoActivity, 5 enable request, 6
        // openPairing, 7 InAppActivity, 8 SettingsActivity, 9 toggle, 10 handleFindDevice,
        // anything else ManualCatListActivity.
        switch (action) {
            case 0:
                BluetoothAdapter bluetoothAdapter = activity.bluetoothAdapter;
                // A null adapter is treated like a disabled one, so the click takes the permission
                // or toggle path instead of opening the screen.
                if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                    TaggedCallbackAdapter taggedCallbackAdapter = activity.helper;
                    // Missing permissions come first: with no helper the click does nothing;
                    // otherwise the helper requests permissions and this click ends there.
                    if (taggedCallbackAdapter == null || !taggedCallbackAdapter.hasAllPermissions()) {
                        TaggedCallbackAdapter taggedCallbackAdapter2 = activity.helper;
                        if (taggedCallbackAdapter2 != null) {
                            taggedCallbackAdapter2.requestPermissions();
                            return;
                        }
                        return;
                    }
                    // pendingAction is set before toggleBluetooth so the string naming this button
                    // is already in place when the toggle runs.
                    activity.pendingAction = "paringDevButton";
                    activity.toggleBluetooth();
                    return;
                }
                // Defaults to true, so the ad flag is on when preferences are not loaded or the
                // key is absent.
                boolean pairDeviceBtnInterAd = true;
                SharedPreferences sharedPreferences = AppPreferences.preferences;
                if (sharedPreferences != null) {
                    pairDeviceBtnInterAd = sharedPreferences.getBoolean("pairDeviceBtnInterAd", true);
                }
                activity.showAdThenOpen(ParingDevicesActivity.class, pairDeviceBtnInterAd);
                return;
            case 1:
                // Same checks as action 0; only the pendingAction string, preference key and
                // target screen differ.
                BluetoothAdapter bluetoothAdapter2 = activity.bluetoothAdapter;
                if (bluetoothAdapter2 == null || !bluetoothAdapter2.isEnabled()) {
                    TaggedCallbackAdapter taggedCallbackAdapter3 = activity.helper;
                    if (taggedCallbackAdapter3 == null || !taggedCallbackAdapter3.hasAllPermissions()) {
                        TaggedCallbackAdapter taggedCallbackAdapter4 = activity.helper;
                        if (taggedCallbackAdapter4 != null) {
                            taggedCallbackAdapter4.requestPermissions();
                            return;
                        }
                        return;
                    }
                    activity.pendingAction = "widgetsButton";
                    activity.toggleBluetooth();
                    return;
                }
                boolean widgetBtnInterAdValue = true;
                SharedPreferences sharedPreferences2 = AppPreferences.preferences;
                if (sharedPreferences2 != null) {
                    widgetBtnInterAdValue = sharedPreferences2.getBoolean("widgetBtnInterAd", true);
                }
                activity.showAdThenOpen(AddWidgetActivity.class, widgetBtnInterAdValue);

                return;
            case 2:
                // Actions 2 to 4 need no Bluetooth or permission check and always pass false, so
                // no preference is read.
                activity.showAdThenOpen(TetheringActivity.class, false);
                return;
            case 3:
                activity.showAdThenOpen(VolumeEqualizerActivity.class, false);
                return;
            case 4:
                activity.showAdThenOpen(DeviceInfoActivity.class, false);
                return;
            case 5:
                TaggedCallbackAdapter taggedCallbackAdapter5 = activity.helper;
                // Action 5 checks permissions before the adapter, the reverse of actions 0 and 1,
                // so it asks for permissions even when Bluetooth is already on.
                if (taggedCallbackAdapter5 == null || !taggedCallbackAdapter5.hasAllPermissions()) {
                    TaggedCallbackAdapter taggedCallbackAdapter6 = activity.helper;
                    if (taggedCallbackAdapter6 != null) {
                        taggedCallbackAdapter6.requestPermissions();
                        return;
                    }
                    return;
                }
                BluetoothAdapter bluetoothAdapter3 = activity.bluetoothAdapter;
                // With a null adapter nothing happens and no toast is shown.
                if (bluetoothAdapter3 != null) {
                    if (bluetoothAdapter3.isEnabled()) {
                        ToastHelper.showToast(activity, "Bluetooth is already Enable");
                        return;
                    } else {
                        // When off, asks the system to enable Bluetooth through
                        // ACTION_REQUEST_ENABLE and toasts at once, without waiting for the user's
                        // answer.
                        activity.startActivity(new Intent(
                                android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE));
                        ToastHelper.showToast(activity, "Turning Bluetooth ON...");
                        return;
                    }
                }
                return;
            case 6:
                BluetoothUtils.openPairing(activity);
                return;
            case 7:
                // Opened with a plain startActivity, bypassing showAdThenOpen.
                activity.startActivity(new Intent(activity, InAppActivity.class));
                return;
            case 8:
                // Only settingMainBtnInterAd decides the ad flag here; Bluetooth and permissions
                // are not checked.
                boolean settingMainBtnInterAdValue = true;
                SharedPreferences sharedPreferences3 = AppPreferences.preferences;
                if (sharedPreferences3 != null) {
                    settingMainBtnInterAdValue = sharedPreferences3.getBoolean("settingMainBtnInterAd", true);
                }
                activity.showAdThenOpen(SettingsActivity.class, settingMainBtnInterAdValue);
                return;
            case 9:
                // Action 9 skips the adapter check: once permissions are granted it always records
                // "enable" and toggles, even if Bluetooth is already on.
                TaggedCallbackAdapter taggedCallbackAdapter7 = activity.helper;
                if (taggedCallbackAdapter7 == null || !taggedCallbackAdapter7.hasAllPermissions()) {
                    TaggedCallbackAdapter taggedCallbackAdapter8 = activity.helper;
                    if (taggedCallbackAdapter8 != null) {
                        taggedCallbackAdapter8.requestPermissions();
                        return;
                    }
                    return;
                }
                activity.pendingAction = "enable";
                activity.toggleBluetooth();
                return;
            case 10:
                // Only the first click runs handleFindDevice; this listener never resets
                // isRequesting, so later clicks do nothing until something else clears it.
                if (!activity.isRequesting) {
                    activity.isRequesting = true;
                    activity.handleFindDevice();
                }
                return;
            default:
                // Every other action number, including negatives, opens ManualCatListActivity
                // after the same Bluetooth checks as action 0, with no preference lookup.
                BluetoothAdapter bluetoothAdapter4 = activity.bluetoothAdapter;
                if (bluetoothAdapter4 == null || !bluetoothAdapter4.isEnabled()) {
                    TaggedCallbackAdapter taggedCallbackAdapter9 = activity.helper;
                    if (taggedCallbackAdapter9 == null || !taggedCallbackAdapter9.hasAllPermissions()) {
                        TaggedCallbackAdapter taggedCallbackAdapter10 = activity.helper;
                        if (taggedCallbackAdapter10 != null) {
                            taggedCallbackAdapter10.requestPermissions();
                            return;
                        }
                        return;
                    }
                    activity.pendingAction = "manualDevicesButton";
                    activity.toggleBluetooth();
                    return;
                }
                activity.showAdThenOpen(ManualCatListActivity.class, false);
                return;
        }
    }
}
