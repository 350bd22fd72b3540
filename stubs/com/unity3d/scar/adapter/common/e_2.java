// Stand-in for the Unity Ads SDK (not served by any registry): no Unity ad is ever shown.
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import model.Setting;

/** Loads banner (a), interstitial (b) and rewarded (c) ads. */
public interface e_2 {
    void a(Context context, RelativeLayout container, Setting setting, int width, int height, ScarBannerAdHandler handler);

    void b(Context context, Setting setting, ScarInterstitialAdHandler handler);

    void c(Context context, Setting setting, ScarRewardedAdHandler handler);
}
