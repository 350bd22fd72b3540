/*
 * Builds descriptors by running an init block on a new SerialDescriptorBuilder and wrapping that
 * builder in BuiltDescriptor, which answers every query from the builder's lists. create passes an
 * empty block, so its descriptor has zero elements.
 */
package app.descriptors

import app.kinds.ElementDescriptor
import app.kinds.SerialDescriptorBuilder
import app.kinds.SerialKind

/** Builds element descriptors from a name, a kind and the elements a builder adds. */
object DescriptorFactory {
    fun create(name: String, kind: SerialKind, typeParameters: Array<ElementDescriptor>): ElementDescriptor =
        build(name, kind, typeParameters) {}

    fun build(
        name: String,
        kind: SerialKind,
        typeParameters: Array<ElementDescriptor>,
        init: (SerialDescriptorBuilder) -> Any?,
    ): ElementDescriptor {
        val builder = SerialDescriptorBuilder(name)
        init(builder)
        // The descriptor keeps the builder itself, so getSize and the lookups read its lists at
        // call time.
        return BuiltDescriptor(name, kind, builder)
    }
}

/**
 * isInline, isOptional and isSet are always false, and per-element annotations are always empty.
 */
class BuiltDescriptor(
    private val serialName: String,
    private val serialKind: SerialKind,
    private val builder: SerialDescriptorBuilder,
) : ElementDescriptor {
    override fun getSize() = builder.elementNames.size
    override fun getKind() = serialKind
    override fun getAnnotations(): List<Any?> = builder.annotations
    override fun isInline() = false
    override fun isOptional() = false
    override fun getName() = serialName
    /**
     * List.indexOf gives -1 for a name that is absent; with names [a, b], indexOfName("b") is 1
     * and nameAt(1) is "b".
     */
    override fun indexOfName(str: String) = builder.elementNames.indexOf(str)
    /**
     * An index at or past getSize throws IndexOutOfBoundsException.
     */
    override fun getElement(i: Int) = builder.elementDescriptors[i]
    override fun isSet(i: Int) = false
    override fun annotationsAt(i: Int): List<Any?> = emptyList()
    override fun nameAt(i: Int) = builder.elementNames[i]
}
