// Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdRequest request) {
        // The real AdView fetches an ad; here every load ends in no fill.
        LoadAdError.postNoFill(error -> { if (adListener != null) adListener.onAdFailedToLoad(error); });
    }
}
