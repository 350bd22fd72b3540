// Stand-in for the Unity Ads SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.unity3d.services.store.core.api;

public final class Store {
    public static void a(Integer id, String message) {}
}
