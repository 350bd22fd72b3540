/*
 * Every kind other than 1 is cast to an Alt banner, so the held ad must match the kind.
 */
package adtasks

import gma.GmaBannerAd
import gmaalt.AltBannerAd

/** Kind 1 loads a Gma banner, kind 2 an Alt banner. */
class AdLoadRunnable(private val ad: Any, val kind: Int) : Runnable {
    override fun run() = if (kind == 1) (ad as GmaBannerAd).load() else (ad as AltBannerAd).load()
}
