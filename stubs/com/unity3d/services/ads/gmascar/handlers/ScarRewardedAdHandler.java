// Stand-in for the Unity Ads SDK (not served by any registry): no Unity ad is ever shown.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarRewardedAdHandler {}
