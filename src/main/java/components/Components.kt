/*
 * Holds the small types a component factory works with: a container to query by key, a creator
 * that builds from that container, and holders for provider values that may arrive later.
 */
package components

import providers.ProviderValue
import providers.ProvisionCallback

/** The components a factory can ask for, by key. */
interface ComponentContainer {
    fun getAll(key: ComponentKey): Set<Any?>
}

/** Creates a component from the container that holds its dependencies. */
interface ComponentCreator {
    fun createComponents(container: ComponentContainer): Any
}

/** Names a component by its class. */
class ComponentKey private constructor(val type: Class<*>) {
    companion object {
        /**
         * This is the only way to make a key. ComponentKey does not override equals, so two keys
         * made for the same class are not equal.
         */
        fun of(type: Class<*>) = ComponentKey(type)
    }
}

/** A provider that can be given its value only once; [handler] waits for it until then. */
class OnceProvider(@JvmField var handler: ProvisionCallback?) {
    /**
     * Starts as EMPTY_PROVIDER, whose get returns null, so a read before a value is set yields
     * null instead of failing.
     */
    @JvmField
    var delegate: ProviderValue = EMPTY_PROVIDER

    companion object {
        @JvmField
        val EMPTY_PROVIDER = ProviderValue { null }
    }
}

/** Collects the values of a set of providers; providers wait in [pendingProviders] until [values] exists. */
class ProviderQueue {
    @JvmField
    var values: MutableList<Any?>? = null

    @JvmField
    val pendingProviders = ArrayList<ProviderValue>()
}
