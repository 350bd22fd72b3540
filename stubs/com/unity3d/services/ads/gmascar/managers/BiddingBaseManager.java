// Stand-in for the Unity Ads SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.unity3d.services.ads.gmascar.managers;

import com.unity3d.services.ads.gmascar.models.BiddingSignals;

public class BiddingBaseManager {
    public static void a(BiddingBaseManager manager, BiddingSignals signals) {}

    public static void b(BiddingBaseManager manager, String error) {}
}
