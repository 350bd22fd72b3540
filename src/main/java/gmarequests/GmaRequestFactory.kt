/*
 * Makes a new, empty AdRequest on every call; the class is open so that each ad flavour can
 * subclass it.
 */
package gmarequests

import com.google.android.gms.ads.AdRequest

/** Builds the ad requests of one ad flavour. */
open class GmaRequestFactory {
    fun build(): AdRequest = AdRequest.Builder().build()
}
