// Stand-in for the Unity Ads SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);
}
