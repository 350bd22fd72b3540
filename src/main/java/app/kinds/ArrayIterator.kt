/*
 * Walks a descriptor's elements from index 0 up to size - 1.
 */
package app.kinds

/** Iterates over the element descriptors of a descriptor, by index. */
class ArrayIterator(private val descriptor: ElementDescriptor) : Iterator<ElementDescriptor> {
    private var index = 0

    override fun hasNext() = index < descriptor.size

    /**
     * Returns the element at the current index, then advances. It does not check hasNext itself.
     */
    override fun next(): ElementDescriptor = descriptor.getElement(index++)
}
