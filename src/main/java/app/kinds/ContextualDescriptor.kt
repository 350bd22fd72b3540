package app.kinds

import kotlin.reflect.KClass

/** The descriptor of a value whose serializer is chosen at run time for [kClass]. */
class ContextualDescriptor(original: ElementDescriptor, val kClass: KClass<*>) : ElementDescriptor by original
