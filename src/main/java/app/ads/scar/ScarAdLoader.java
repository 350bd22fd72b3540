/*
 * Implements the SCAR adapter's three load entry points: a loads a banner, b an interstitial and c
 * a rewarded ad. Each call builds one ad object from the caller's context and setting plus the
 * shared adFactory and scarAdapter, and attaches a listener that wraps the caller's handler
 * together with that ad. It then hands the load to MainThread.post instead of running it inline.
 * Banners are posted as an AdLoadRunnable, and fullscreen ads as a WorkerRunnable whose kind, 0 to
 * 3, tells its run method which ad class to cast to and which callback adapter to load with.
 */
package app.ads.scar;

import adtasks.AdLoadRunnable;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.e_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import gma.GmaBannerAd;
import gma.GmaBannerListener;
import gma.GmaFullscreenAd;
import gma.GmaInterstitialListener;
import gma.GmaRewardedListener;

import gmaalt.AltBannerAd;
import gmaalt.AltBannerListener;
import gmaalt.AltFullscreenAd;
import gmaalt.AltInterstitialListener;
import gmaalt.AltRewardedListener;

import gmaaltrequests.AltRequestFactory;

import gmarequests.GmaRequestFactory;

import java.util.concurrent.ConcurrentHashMap;

import model.AdRequestInfo;
import model.Setting;

import signals.SignalCollector;

import threading.MainThread;

/* Kind 0 builds the Gma ad flavour, any other kind the Alt flavour. */
public final class ScarAdLoader implements e_2 {
    public SignalCollector signalCollector;
    public AdRequestInfo requestInfo;
    public final int kind;
    /**
     * Must be assigned before any load call, and its type must match kind: kind 0 casts it to
     * GmaRequestFactory and any other kind to AltRequestFactory. A factory of the wrong type
     * throws ClassCastException at the first load.
     */
    public Object adFactory;
    public final ConcurrentHashMap adHandlers = new ConcurrentHashMap();
    public final c_2 scarAdapter;

    public ScarAdLoader(c_2 scarAdapter, int kind) {
        this.kind = kind;
        this.scarAdapter = scarAdapter;
    }

    /**
     * The ad gets its container, size and a fresh AdView before its listener, and the load is
     * posted only after all of that, so the posted runnable finds the banner fully wired. The
     * AdLoadRunnable tag is 1 for this flavour and 2 for the Alt one.
     */
    @Override // com.unity3d.scar.adapter.common.e_2
    public final void a(Context context, RelativeLayout relativeLayout, Setting setting, int width, int height, ScarBannerAdHandler scarBannerAdHandler) {
        switch (this.kind) {
            case 0:
                GmaBannerAd gmaBannerAd = new GmaBannerAd(context, setting, (GmaRequestFactory) this.adFactory, this.scarAdapter, 0);
                gmaBannerAd.container = relativeLayout;
                gmaBannerAd.width = width;
                gmaBannerAd.height = height;
                gmaBannerAd.adView = new AdView(context);
                gmaBannerAd.listener = new GmaBannerListener(scarBannerAdHandler, gmaBannerAd);
                MainThread.post(new AdLoadRunnable(gmaBannerAd, 1));
                return;
            default:
                AltBannerAd altBannerAd = new AltBannerAd(context, setting, (AltRequestFactory) this.adFactory, this.scarAdapter, 1);
                altBannerAd.container = relativeLayout;
                altBannerAd.width = width;
                altBannerAd.height = height;
                altBannerAd.adView = new AdView(context);
                altBannerAd.listener = new AltBannerListener(scarBannerAdHandler, altBannerAd);
                MainThread.post(new AdLoadRunnable(altBannerAd, 2));
                return;
        }
    }

    /**
     * Interstitial load. WorkerRunnable kind 0 makes run load the Gma ad with a
     * TaggedCallbackAdapter tagged 5, while kind 2 loads the Alt ad with a LoadCallbackAdapter
     * tagged 6.
     */
    @Override // com.unity3d.scar.adapter.common.e_2
    public final void b(Context context, Setting setting, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        switch (this.kind) {
            case 0:
                GmaFullscreenAd gmaFullscreenAd = new GmaFullscreenAd(context, setting, (GmaRequestFactory) this.adFactory, this.scarAdapter, 0);
                gmaFullscreenAd.listener = new GmaInterstitialListener(scarInterstitialAdHandler, gmaFullscreenAd);
                // The argument order is context, source, payload: run reads the ad from source, so
                // the loader and the setting ride along in the other two slots.
                MainThread.post(new WorkerRunnable(this, gmaFullscreenAd, setting, 0));
                return;
            default:
                AltFullscreenAd altFullscreenAd = new AltFullscreenAd(context, setting, (AltRequestFactory) this.adFactory, this.scarAdapter, 0);
                altFullscreenAd.listener = new AltInterstitialListener(scarInterstitialAdHandler, altFullscreenAd);
                MainThread.post(new WorkerRunnable(this, altFullscreenAd, setting, 2));
                return;
        }
    }

    /**
     * Rewarded load. The ad's last constructor argument is 1 here, against 0 in b. Kind 1 loads
     * with a LoadCallbackAdapter tagged 4, and kind 3 with a TaggedCallbackAdapter tagged 7.
     */
    @Override // com.unity3d.scar.adapter.common.e_2
    public final void c(Context context, Setting setting, ScarRewardedAdHandler scarRewardedAdHandler) {
        switch (this.kind) {
            case 0:
                GmaFullscreenAd gmaFullscreenAd = new GmaFullscreenAd(context, setting, (GmaRequestFactory) this.adFactory, this.scarAdapter, 1);
                gmaFullscreenAd.listener = new GmaRewardedListener(scarRewardedAdHandler, gmaFullscreenAd);
                MainThread.post(new WorkerRunnable(this, gmaFullscreenAd, setting, 1));
                return;
            default:
                AltFullscreenAd altFullscreenAd = new AltFullscreenAd(context, setting, (AltRequestFactory) this.adFactory, this.scarAdapter, 1);
                altFullscreenAd.listener = new AltRewardedListener(scarRewardedAdHandler, altFullscreenAd);
                MainThread.post(new WorkerRunnable(this, altFullscreenAd, setting, 3));
                return;
        }
    }
}
