// Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad ever fills.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) { super(code, message, domain); }

    /**
     * The real SDK's AdRequest.ERROR_CODE_NO_FILL is also 3.
     */
    private static final int NO_FILL = 3;

    /** Posts what every load of this stand-in ends in. */
    public static void postNoFill(java.util.function.Consumer<LoadAdError> failure) {
        new Handler(Looper.getMainLooper()).post(() -> failure.accept(new LoadAdError(NO_FILL, "No fill.", "com.google.android.gms.ads")));
    }
}
