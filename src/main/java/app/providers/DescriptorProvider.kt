/*
 * Builds a new descriptor on every call for one of the five JSON element types, chosen by kind.
 */
package app.providers

import app.descriptors.DescriptorFactory
import app.kinds.ElementDescriptor
import app.kinds.SimpleKind

/** Kinds 4 to 8: the descriptors of JsonPrimitive, JsonNull, JsonLiteral, JsonObject and JsonArray. */
class DescriptorProvider(val kind: Int) : () -> ElementDescriptor {
    /**
     * kind - 4 indexes the name list, so 4 gives JsonPrimitive and 8 gives JsonArray. Any other
     * kind throws IndexOutOfBoundsException.
     */
    override fun invoke(): ElementDescriptor = DescriptorFactory.create(
        "kotlinx.serialization.json." + listOf("JsonPrimitive", "JsonNull", "JsonLiteral", "JsonObject", "JsonArray")[kind - 4],
        SimpleKind.CONTEXTUAL,
        arrayOf(),
    )
}
