package app.serializers

import kotlin.reflect.KClass

/** Serializer for values whose class is only known at run time, below [baseClass]. */
class PolymorphicSerializer(val baseClass: KClass<*>)
