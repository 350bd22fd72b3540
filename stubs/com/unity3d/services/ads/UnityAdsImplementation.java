// Stand-in for the Unity Ads SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsLoadListener;

public final class UnityAdsImplementation {
    public static void a(IUnityAdsLoadListener listener, String placementId) {}
}
