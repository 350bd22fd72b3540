package app.serializers

import app.descriptors.DescriptorFactory
import app.encoding.Decoder
import app.encoding.Encoder
import app.kinds.ContextualDescriptor
import app.kinds.ElementDescriptor
import app.kinds.SimpleKind
import app.plugin.SerializerSupport
import kotlin.reflect.KClass

/**
 * Resolves its real serializer at run time from the encoder's or decoder's registry, keyed by the
 * class and its type-argument serializers. It exposes a contextual descriptor for that class,
 * built once with its annotations cleared.
 */
class SealedClassSerializer(val serializableClass: KClass<*>, serializers: Array<KSerializer<*>>) : KSerializer<Any> {
 val typeArgumentSerializers: List<KSerializer<*>> = serializers.asList()
 /**
  * DispatchLambda kind 0 clears the descriptor's annotations, and the wrapper ties the descriptor
  * to serializableClass.
  */
 val contextualDescriptor = DescriptorFactory.build("kotlinx.serialization.ContextualSerializer", SimpleKind.CONTEXTUAL, arrayOf<ElementDescriptor>(), DispatchLambda(this, 0))
 .let { ContextualDescriptor(it, serializableClass) }

 override val descriptor: ElementDescriptor
 get() = contextualDescriptor
 /**
  * The lookup runs on every call, so changes to the registry take effect without rebuilding this
  * serializer; when nothing is registered, reportNotRegistered handles it.
  */
 override fun deserialize(decoder: Decoder): Any {
 val registry = decoder.registry
 val serializer = registry.getContextual(serializableClass, typeArgumentSerializers) as KSerializer<Any>?
 return (serializer ?: SerializerSupport.reportNotRegistered(serializableClass)).deserialize(decoder)
 }

 /**
  * Uses the same lookup key as deserialize, so both directions resolve to the same registered
  * serializer.
  */
 override fun serialize(encoder: Encoder, value: Any) {
 val registry = encoder.registry
 val serializer = registry.getContextual(serializableClass, typeArgumentSerializers) as KSerializer<Any>?
 (serializer ?: SerializerSupport.reportNotRegistered(serializableClass)).serialize(encoder, value)
 }

}
