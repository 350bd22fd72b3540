// Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad ever fills.
package com.google.android.gms.ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.ads.mediation.a_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.internal.ads.zzbgo;

public interface MediationNativeListener {
    void onAdFailedToLoad(AbstractAdViewAdapter adapter, AdError error);
    void onAdClicked(AbstractAdViewAdapter adapter);
    void onAdClosed(AbstractAdViewAdapter adapter);
    void onAdImpression(AbstractAdViewAdapter adapter);
    void onAdOpened(AbstractAdViewAdapter adapter);
    void onAdLoaded(AbstractAdViewAdapter adapter, a_2 mapper);
    void zze(AbstractAdViewAdapter adapter, zzbgo ad, String assetName);
    void zzd(AbstractAdViewAdapter adapter, zzbgo ad);
}
