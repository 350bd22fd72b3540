/*
 * Disconnects one device from A2DP or from the headset profile once that profile's proxy arrives.
 * Type 0 selects A2DP and any other type selects the headset profile. In both cases the non-public
 * disconnect(BluetoothDevice) is reached through reflection, and only when the delivered profile
 * id and proxy class both match. Exceptions, including a missing method or refused access, are
 * caught and dropped, so the caller gets no sign that a disconnect failed.
 */
package app.bluetooth.pairing;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

public final class ProfileDisconnectListenerLite implements BluetoothProfile.ServiceListener {

    public final int type;
    public final BluetoothConnectionManager owner;
    public final BluetoothDevice device;

    public ProfileDisconnectListenerLite(BluetoothConnectionManager owner, BluetoothDevice device, int type) {
        this.type = type;
        this.owner = owner;
        this.device = device;

    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        switch (type) {
            case 0:
                // Type 0 acts only for profile id 2 with a BluetoothA2dp proxy; any other callback
                // returns without doing anything.
                if (profile == 2 && proxy instanceof BluetoothA2dp) {
                    BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
                    Object[] args = {this.device};
                    try {
                        // disconnect(BluetoothDevice) is hidden, so it is called through reflection
                        Class[] parameterTypes = {BluetoothDevice.class};
                        Method disconnect = BluetoothA2dp.class.getDeclaredMethod("disconnect", parameterTypes);
                        disconnect.setAccessible(true);
                        disconnect.invoke(a2dp, args);
                    } catch (Exception e) {}
                }
                return;
            // Every type other than 0, not just 1, takes the headset path, which needs profile id
            // 1 and a BluetoothHeadset proxy.
            default:
                if (profile == 1 && proxy instanceof BluetoothHeadset) {
                    BluetoothHeadset headset = (BluetoothHeadset) proxy;
                    Object[] args = {this.device};
                    try {
                        Class[] parameterTypes = {BluetoothDevice.class};
                        Method disconnect = BluetoothHeadset.class.getDeclaredMethod("disconnect", parameterTypes);
                        disconnect.setAccessible(true);
                        disconnect.invoke(headset, args);
                    } catch (Exception e) {}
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
