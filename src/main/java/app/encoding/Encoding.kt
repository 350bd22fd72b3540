/*
 * Maps a class to its serializer, with reader and writer interfaces that expose a registry.
 * getContextual looks up by class alone; the type-argument serializers do not change the result,
 * and an unregistered class gives null.
 */
package app.encoding

import kotlin.reflect.KClass

/** The serializers registered for classes whose serializer is chosen at run time. */
class SerializersRegistry {
    val contextual = HashMap<KClass<*>, Any>()

    fun getContextual(kClass: KClass<*>, typeArgumentSerializers: List<*>): Any? = contextual[kClass]
}

/** Reads serialized values. */
interface Decoder {
    val registry: SerializersRegistry
}

/** Writes serialized values. */
interface Encoder {
    val registry: SerializersRegistry
}
