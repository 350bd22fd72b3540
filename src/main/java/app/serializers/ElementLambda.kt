/*
 * Serves single-argument callbacks by kind: resolving a serializer for a class, with or without a
 * nullable wrapper, describing the JSON element hierarchy, rendering a map entry, and stepping SQL
 * statements. Each branch casts its input to the type its kind expects. The serializer branches
 * fall back to a polymorphic serializer only when the registry lookup finds nothing and the class
 * qualifies.
 */
package app.serializers

import app.db.SqlStatement
import app.functions.ResultCallback
import app.json.DeferredDescriptor
import app.json.JsonElement
import app.json.tree.QuotedStrings
import app.kinds.SerialDescriptorBuilder
import app.lookup.SerializerLookup
import app.plugin.SerializerSupport
import app.providers.DescriptorProvider
import app.startup.StartupInit
import app.wrappers.NullableWrapper
import kotlin.reflect.KClass

class ElementLambda(
    val kind: Int
) : ResultCallback {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val kClass = input as KClass<*>
                // The registry lookup wins. The polymorphic fallback is tried only when it returns
                // null, and the result is null when neither applies.
                SerializerLookup.serializerOrNull(kClass) ?:
                if (SerializerSupport.isPolymorphicCandidate(kClass)) {
                    PolymorphicSerializer(kClass)
                } else {
                    null
                }
            }

            // Same resolution as kind 0, but the serializer found is wrapped to accept null; a
            // null result stays null.
            1 -> {     val kClass = input as KClass<*>
                (SerializerLookup.serializerOrNull(kClass) ?:
                if (SerializerSupport.isPolymorphicCandidate(kClass)) {
                    PolymorphicSerializer(kClass)
                } else {
                    null
                })?.let { NullableWrapper.nullable(it) }
            }
            2 -> {
                Unit
            }
            3 -> {
                val builder = input as SerialDescriptorBuilder
                // Registers five named elements, each with a descriptor supplied through a
                // DescriptorProvider numbered 4 to 8 in declaration order.
                SerialDescriptorBuilder.addElement(builder, "JsonPrimitive", DeferredDescriptor(DescriptorProvider(4)))
                SerialDescriptorBuilder.addElement(builder, "JsonNull", DeferredDescriptor(DescriptorProvider(5)))
                SerialDescriptorBuilder.addElement(builder, "JsonLiteral", DeferredDescriptor(DescriptorProvider(6)))
                SerialDescriptorBuilder.addElement(builder, "JsonObject", DeferredDescriptor(DescriptorProvider(7)))
                SerialDescriptorBuilder.addElement(builder, "JsonArray", DeferredDescriptor(DescriptorProvider(8)))
                Unit
            }
            4 -> {
                // Renders the key through QuotedStrings.appendQuoted, then a colon, then the
                // value's own text.
                val (key, value) = input as Map.Entry<String, JsonElement>
                val builder = StringBuilder()
                QuotedStrings.appendQuoted(builder, key)
                builder.append(':').append(value).toString()
            }
            5 -> {
                // Reads initState and discards the value, so only the access itself matters here.
                StartupInit.initState
                Unit
            }
            6 -> {
                input == null
            }
            7 -> {
                (input as SqlStatement).step()
            }
            else -> {     val statement = input as SqlStatement
                // Collects column 0 of every row as an Int. Duplicate values collapse in the set,
                // and each Long is narrowed by toInt.
                buildSet {
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
        }
    }
}
