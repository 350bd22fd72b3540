// Stand-in for the Vungle ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.vungle.ads.internal.ui;

import android.webkit.WebView;

public class n_2 {
    public static void a(n_2 client, WebView webView) {}
}
