// Stand-in for the Vungle ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.vungle.ads.internal.platform;

public class b_2 {
    public static void a(b_2 platform, Object event) {}
}
