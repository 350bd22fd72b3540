// Stand-in for the AppLovin ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.applovin.impl;

public class h_2 {
    public static void a(h_2 tracker, b_2 event, String name, String value) {}

    public static class b_2 {}
}
