// Stand-in for the Vungle ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.vungle.ads.internal;

import android.content.Context;

public class r0_2 {
    public static void a(Context context, String appId, r0_2 provider, Object listener) {}
}
