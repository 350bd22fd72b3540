// Stand-in for the Unity Ads SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.unity3d.ads;

public final class UnityAds {
    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }
}
