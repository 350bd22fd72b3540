// Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad ever fills.
package com.google.ads.mediation;

import com.google.android.gms.ads.nativead.NativeAd;
import java.util.List;

/** The native-ad mapper: keeps what it is given. */
public class a_2 {
    public String headline, body, callToAction, advertiser, store, price;
    public List<NativeAd.Image> images;
    public NativeAd.Image icon;
    public Double starRating;
    public Object extras, mediaView;
    public boolean overrideImpressionRecording, overrideClickHandling;

    public void setHeadline(String value) { headline = value; }
    public void setImages(List<NativeAd.Image> value) { images = value; }
    public void setBody(String value) { body = value; }
    public void setIcon(NativeAd.Image value) { icon = value; }
    public void setCallToAction(String value) { callToAction = value; }
    public void setAdvertiser(String value) { advertiser = value; }
    public void setStarRating(Double value) { starRating = value; }
    public void setStore(String value) { store = value; }
    public void setPrice(String value) { price = value; }
    public void zzd(Object value) { extras = value; }
    public void setOverrideImpressionRecording(boolean value) { overrideImpressionRecording = value; }
    public void setOverrideClickHandling(boolean value) { overrideClickHandling = value; }
    public void zze(Object value) { mediaView = value; }
}
