// Stand-in for the Vungle ad SDK (not served by any registry): no Vungle ad ever loads.
package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialListener;

/** The mediation adapter of a Vungle interstitial, and the listener it reports to. */
public class VungleInterstitialAdapter {
    MediationInterstitialListener listener;

    public static MediationInterstitialListener k(VungleInterstitialAdapter adapter) { return adapter.listener; }
}
