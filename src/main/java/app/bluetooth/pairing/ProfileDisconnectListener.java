/*
 * Disconnects one device from one Bluetooth profile once that profile's proxy arrives. type picks
 * the profile: 0 is A2DP, 1 is the headset profile, and any other value is GATT. A callback acts
 * only when both the delivered profile id and the proxy's class match that choice, so callbacks
 * for other profiles change nothing. A2DP and headset use their non-public disconnect method
 * through reflection, while GATT disconnects and then closes. Any failure becomes a toast on the
 * owner's view that names the device and the profile.
 */
package app.bluetooth.pairing;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;


import java.lang.reflect.Method;

public final class ProfileDisconnectListener implements BluetoothProfile.ServiceListener {
    public final int type;
    public final BluetoothConnectionManager owner;
    public final BluetoothDevice device;

    public ProfileDisconnectListener(BluetoothConnectionManager owner, BluetoothDevice device, int type) {
        this.type = type;
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        switch (type) {
            case 0:
                // Type 0 acts only for profile id 2 delivered with a BluetoothA2dp proxy; any
                // other callback returns without doing anything.
                if (profile == 2 && proxy instanceof BluetoothA2dp) {
                    BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
                    Object[] args = {this.device};
                    try {
                        // disconnect(BluetoothDevice) is hidden, so it is called through reflection
                        Class[] parameterTypes = {BluetoothDevice.class};
                        Method disconnect = BluetoothA2dp.class.getDeclaredMethod("disconnect", parameterTypes);
                        // setAccessible lets the call reach a non-public method. A missing method,
                        // refused access, or an exception thrown inside disconnect all land in the
                        // catch.
                        disconnect.setAccessible(true);
                        disconnect.invoke(a2dp, args);
                    } catch (Exception e) {
                        // Failures go to the owner's view. e.getMessage() can be null and then
                        // appears as the text null.
                        String message = "Failed to disconnect " + this.device.getName() + " (A2DP): " + e.getMessage();
                        owner.getView().toast(message);
                    }
                }
                return;
            case 1:
                // Type 1 acts only for profile id 1 delivered with a BluetoothHeadset proxy, and
                // the call is made the same way as for A2DP.
                if (profile == 1 && proxy instanceof BluetoothHeadset) {
                    BluetoothHeadset headset = (BluetoothHeadset) proxy;
                    Object[] args = {this.device};
                    try {
                        Class[] parameterTypes = {BluetoothDevice.class};
                        Method disconnect = BluetoothHeadset.class.getDeclaredMethod("disconnect", parameterTypes);
                        disconnect.setAccessible(true);
                        disconnect.invoke(headset, args);
                    } catch (Exception e) {
                        String message = "Failed to disconnect " + this.device.getName() + " (HEADSET): " + e.getMessage();
                        owner.getView().toast(message);
                    }
                }
                return;
            // Every type other than 0 and 1 takes the GATT path.
            default:
                if (profile == 7 && proxy instanceof BluetoothGatt) {
                    BluetoothGatt gatt = (BluetoothGatt) proxy;
                    try {
                        // Disconnect comes before close; an exception from either is reported with
                        // a GATT label.
                        gatt.disconnect();
                        gatt.close();
                    } catch (Exception e) {
                        String message = "Failed to disconnect " + this.device.getName() + " (GATT): " + e.getMessage();
                        owner.getView().toast(message);
                    }
                }
                return;
        }
    }

    /**
     * When the profile service goes away, nothing is done.
     */
    @Override
    public void onServiceDisconnected(int profile) {}
}
