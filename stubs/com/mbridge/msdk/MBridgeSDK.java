// Stand-in for the Mintegral ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.mbridge.msdk;

import android.content.Context;
import java.util.Map;

public class MBridgeSDK {
    public void init(Map config, Context context, Object listener) {}
}
