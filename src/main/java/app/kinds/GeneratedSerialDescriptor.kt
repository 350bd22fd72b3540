package app.kinds

/** A descriptor whose elements were generated: their names and descriptors, by index. */
class GeneratedSerialDescriptor(
    val elementNames: List<String>,
    val elementDescriptors: List<ElementDescriptor>,
)
