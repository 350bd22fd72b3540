// Stand-in for the AppLovin ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.applovin.impl;

import org.json.JSONObject;

public class z1_2 {
    public static void a(z1_2 loader, String adUnitId, y1_2 request, JSONObject response) {}
}
