// Stand-in for the Unity Ads SDK (not served by any registry): no Unity ad is ever shown.
package com.unity3d.scar.adapter.common;

/** The SCAR adapter an ad belongs to. */
public class c_2 {}
