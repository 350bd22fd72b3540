// Stand-in for the AppLovin ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.applovin.impl;

import android.content.Context;
import android.view.ViewGroup;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;

public class h2_2 {
    public static void c(h2_2 presenter, Context context, AppLovinFullscreenAdViewObserver observer, ViewGroup container) {}
}
