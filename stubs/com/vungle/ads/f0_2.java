// Stand-in for the Vungle ad SDK (not served by any registry): no Vungle ad ever loads.
package com.vungle.ads;

/** What a Vungle ad reports. */
public interface f0_2 {
    void onAdLoaded(BaseAd ad);
    void onAdFailedToLoad(BaseAd ad, VungleError error);
    void onAdImpression(BaseAd ad);
    void onAdFailedToPlay(BaseAd ad, VungleError error);
    void onAdStart(BaseAd ad);
    void onAdEnd(BaseAd ad);
    void onAdClicked(BaseAd ad);
    void onAdLeftApplication(BaseAd ad);
}
