/*
 * Receives broadcasts for one Bluetooth device: each broadcast's intent and context, together with
 * the device, its manager and this receiver, go into a ConnectionStateAction that
 * BluetoothUtils.runSafely runs.
 */
package app.bluetooth.pairing;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DeviceConnectReceiver extends BroadcastReceiver {
    public static final int defaultFlag = 0;
    public final BluetoothDevice device;
    public final BluetoothConnectionManager owner;

    public DeviceConnectReceiver(BluetoothConnectionManager owner, BluetoothDevice device) {
        this.device = device;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothUtils.runSafely(new ConnectionStateAction(intent, device, owner, context, this));
    }
}
