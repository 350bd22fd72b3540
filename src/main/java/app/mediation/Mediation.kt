/*
 * Plain holders used by ad mediation: a HashMap-backed map builder, and two holders for the
 * callback of a mediated ad, which may be null.
 */
package app.mediation

import com.google.android.gms.ads.mediation.MediationAdCallback

/** Builds a map entry by entry. */
class MapBuilder {
    /**
     * Keys and values may be null, and iteration order is not kept.
     */
    val items = HashMap<Any?, Any?>()
}

/** A mediated app-open ad and the callback its events go to. */
class AppOpenAdHolder(@JvmField val adCallback: MediationAdCallback?)

/** A mediated native ad and the callback its events go to. */
class NativeAdHolder(@JvmField val adCallback: MediationAdCallback?)
