// Stand-in for the AppLovin ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.applovin.impl;

import android.app.Activity;

public class a1_2 {
    public static void b(a1_2 controller, com.applovin.impl.adview.a_2 view, Activity activity, String reason) {}
}
