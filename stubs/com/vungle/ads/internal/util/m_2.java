// Stand-in for the Vungle ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.vungle.ads.internal.util;

public final class m_2 {
    public static void a(String value, Object callback) {}

    public static void b(String value, Object listener) {}
}
