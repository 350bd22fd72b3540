// Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad ever fills.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
