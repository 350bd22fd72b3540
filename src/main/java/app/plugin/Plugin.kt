/*
 * Support types for serializers. They are: a descriptor made of parallel name and element arrays,
 * a String descriptor created once, a Triple serializer holding one part per value, and helpers
 * that check interfaces and report unregistered classes.
 */
package app.plugin

import app.descriptors.DescriptorFactory
import app.kinds.ElementDescriptor
import app.kinds.SimpleKind
import kotlin.reflect.KClass

/** A plugin-generated descriptor: element names and their descriptors. */
class PluginSerialDescriptor(val names: Array<String>, private val elements: Array<ElementDescriptor>) {
    /**
     * names and elements are indexed in parallel. An index outside elements throws
     * ArrayIndexOutOfBoundsException.
     */
    fun getElementDescriptor(index: Int) = elements[index]
}

object StringDescriptor {
    /**
     * Built once, when StringDescriptor is first accessed, with no elements.
     */
    val instance: ElementDescriptor = DescriptorFactory.create("kotlin.String", SimpleKind.FIRST, arrayOf())
}

/** Serializer of a Triple: one part serializer for each of its three values. */
class TripleSerializer(val firstSerializer: Part, val secondSerializer: Part, val thirdSerializer: Part) {
    class Part(val descriptor: ElementDescriptor)
}

object SerializerSupport {
    /**
     * Only interfaces count, so an abstract class gives false.
     */
    fun isPolymorphicCandidate(kClass: KClass<*>) = kClass.java.isInterface

    /**
     * Returns Nothing, so it can end an elvis chain. The message shows null when the class has no
     * simple name.
     */
    fun reportNotRegistered(kClass: KClass<*>): Nothing =
        throw IllegalArgumentException("Serializer for class '${kClass.simpleName}' is not found.")
}
