/*
 * invoke does nothing for every kind; the kind is only stored.
 */
package app.ads

/** Callback after an interstitial; kind 9 (the splash's open-ad path) has nothing left to do. */
class AdCallbackLambda(val kind: Int) : () -> Unit {
    override fun invoke() {}
}
