// Stand-in for the Unity Ads SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.unity3d.services.ads.gmascar.models;

public class BiddingSignals {}
