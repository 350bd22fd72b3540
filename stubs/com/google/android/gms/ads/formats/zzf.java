// Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad ever fills.
package com.google.android.gms.ads.formats;

import com.google.android.gms.internal.ads.zzbgo;

public interface zzf {
    void zzc(zzbgo contentAd);
}
