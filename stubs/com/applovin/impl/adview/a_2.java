// Stand-in for the AppLovin ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;
import com.applovin.sdk.AppLovinAd;

public class a_2 {
    public static void a(a_2 view, MotionEvent event) {}

    public static void t(a_2 view, WebView webView) {}

    public static void n(a_2 view, AppLovinAd ad) {}
}
