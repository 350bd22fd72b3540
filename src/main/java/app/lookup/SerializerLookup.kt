/*
 * Looks up serializers by KClass in a map shared across the process. A parametrized class is
 * stored as a factory that takes its type-argument serializers. serializersForTypes resolves a
 * whole list, trying this map first and the registry's contextual map second. A missing type
 * either throws or makes the whole call return null, so a partial list is never returned.
 */
package app.lookup

import app.encoding.SerializersRegistry
import kotlin.reflect.KClass

/** The serializers registered for classes. */
object SerializerLookup {
    /**
     * Values are either serializers or, for parametrized classes, functions from a list of
     * type-argument serializers. Callers cast each entry to the shape they expect.
     */
    val registered = HashMap<KClass<*>, Any>()

    /**
     * Returns the raw entry, or null when the class has none. The entry may be a factory rather
     * than a serializer.
     */
    fun serializerOrNull(kClass: KClass<*>): Any? = registered[kClass]

    /** The serializer of [kClass] built from the serializers of its type arguments. */
    fun parametrizedSerializerOrNull(kClass: KClass<*>, typeArgumentSerializers: List<Any?>, elementClass: () -> Any?): Any? =
        (registered[kClass] as? (List<Any?>) -> Any?)?.invoke(typeArgumentSerializers)

    /** The serializers of [types] (KClasses) in [registry], or null when one is missing and [failOnMissing] is false. */
    fun serializersForTypes(registry: SerializersRegistry, types: List<*>, failOnMissing: Boolean): List<Any?>? =
        types.map { type ->
            registered[type as KClass<*>] ?: registry.contextual[type]
                ?: if (failOnMissing) throw IllegalArgumentException("Serializer for $type is not found.") else return null
        }
}
