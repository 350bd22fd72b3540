// Stand-in for the Vungle ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.vungle.ads.internal.load;

public final class j {
    public static void a(k_2 loader, Throwable error) {}
}
