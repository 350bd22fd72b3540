package app.lookup

import kotlin.reflect.KClass

/** The serializers registered for classes. */
object SerializerLookup {
    val registered = HashMap<KClass<*>, Any>()

    fun serializerOrNull(kClass: KClass<*>): Any? = registered[kClass]
}
