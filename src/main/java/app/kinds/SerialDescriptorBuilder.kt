/*
 * Accumulates element names and their descriptors while a descriptor is being built, alongside its
 * serial name and annotations.
 */
package app.kinds

/** Collects the elements of a descriptor being built. */
class SerialDescriptorBuilder(val serialName: String) {
    var annotations: List<Any?> = emptyList()
    val elementNames = ArrayList<String>()
    val elementDescriptors = ArrayList<ElementDescriptor>()

    companion object {
        @JvmStatic
        fun addElement(builder: SerialDescriptorBuilder, name: String, descriptor: ElementDescriptor) {
            builder.elementNames.add(name)
            builder.elementDescriptors.add(descriptor)
        }
    }
}
