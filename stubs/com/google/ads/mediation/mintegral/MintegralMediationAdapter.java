// Stand-in for the Google Mobile Ads mediation adapters (not served by any registry): internals that only unused branches call.
package com.google.ads.mediation.mintegral;

import com.mbridge.msdk.MBridgeSDK;

public class MintegralMediationAdapter {
    public static MBridgeSDK b = new MBridgeSDK();
}
