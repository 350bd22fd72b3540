/*
 * The alternative-flavour ads and listeners reuse the Gma classes unchanged. Each subclass only
 * narrows its parameters to the Alt types, so AltBannerListener accepts only an AltBannerAd and
 * the ads require an AltRequestFactory.
 */
package gmaalt

import android.content.Context
import com.unity3d.scar.adapter.common.c_2
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler
import gma.GmaBannerAd
import gma.GmaBannerListener
import gma.GmaFullscreenAd
import gma.GmaInterstitialListener
import gma.GmaRewardedListener
import gmaaltrequests.AltRequestFactory
import model.Setting

/** The alternative flavour's ads load and report as the Gma flavour's do. */
class AltBannerAd(context: Context, setting: Setting, requestFactory: AltRequestFactory, scarAdapter: c_2, kind: Int) :
    GmaBannerAd(context, setting, requestFactory, scarAdapter, kind)

/**
 * The AltBannerAd reaches the base class as a GmaBannerAd, so code written for GmaBannerListener
 * works with it unchanged.
 */
class AltBannerListener(handler: ScarBannerAdHandler, ad: AltBannerAd) : GmaBannerListener(handler, ad)

class AltFullscreenAd(context: Context, setting: Setting, requestFactory: AltRequestFactory, scarAdapter: c_2, kind: Int) :
    GmaFullscreenAd(context, setting, requestFactory, scarAdapter, kind)

class AltInterstitialListener(handler: ScarInterstitialAdHandler, ad: AltFullscreenAd) : GmaInterstitialListener(handler, ad)

class AltRewardedListener(handler: ScarRewardedAdHandler, ad: AltFullscreenAd) : GmaRewardedListener(handler, ad)
