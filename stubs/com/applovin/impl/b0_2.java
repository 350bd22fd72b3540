// Stand-in for the AppLovin ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.applovin.impl;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;

public class b0_2 {
    public static void b(b0_2 manager, SensorEventListener listener, Sensor sensor, int rate) {}
}
