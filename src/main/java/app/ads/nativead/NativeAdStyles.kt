package app.ads.nativead

/** How a native ad template is styled; the template's own look is used. */
class NativeAdStyles
