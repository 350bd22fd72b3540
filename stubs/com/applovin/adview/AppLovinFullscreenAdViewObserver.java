// Stand-in for the AppLovin ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.applovin.adview;

public class AppLovinFullscreenAdViewObserver {}
