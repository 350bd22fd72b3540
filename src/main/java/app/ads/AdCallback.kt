/*
 * The ad itself is not passed to these hooks, so implementers keep their own reference to it.
 */
package app.ads

/** What a shown full-screen or native ad reports. */
interface AdCallback {
    fun onAdShowed()

    fun onAdClicked()

    fun onAdDismissed()
}
