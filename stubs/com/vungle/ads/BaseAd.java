// Stand-in for the Vungle ad SDK (not served by any registry): no Vungle ad ever loads.
package com.vungle.ads;

public class BaseAd {}
