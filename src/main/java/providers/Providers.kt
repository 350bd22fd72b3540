/*
 * Single-method interfaces for a value that becomes available later and may be null, and for being
 * told that it has arrived.
 */
package providers

/** A value that some provider gives once it is available. */
fun interface ProviderValue {
    fun get(): Any?
}

/** Told when a provider's value arrives. */
fun interface ProvisionCallback {
    fun onProvided(value: ProviderValue)
}
