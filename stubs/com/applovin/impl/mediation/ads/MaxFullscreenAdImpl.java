// Stand-in for the AppLovin ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.applovin.impl.mediation.ads;

import android.app.Activity;
import android.content.Context;

public class MaxFullscreenAdImpl {
    public static void j(MaxFullscreenAdImpl ad, Activity activity, Context context, com.applovin.impl.mediation.d_2.b_2 info) {}

    public static void c(MaxFullscreenAdImpl ad, String placement, String customData, Activity activity) {}
}
