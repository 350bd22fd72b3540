// Stand-in for the Vungle ad SDK (not served by any registry): no Vungle ad ever loads.
package com.google.ads.mediation.vungle;

import com.google.android.gms.ads.AdError;
import com.vungle.ads.VungleError;

public class VungleMediationAdapter {
    public static final String TAG = "VungleMediationAdapter";

    public static AdError getAdError(VungleError error) {
        return new AdError(error.getCode(), error.getMessage(), "com.vungle.ads");
    }
}
