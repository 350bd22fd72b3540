/*
 * The core serializer contract. It has an exception type, KSerializer pairing a descriptor with
 * serialize and deserialize, and a lambda that yields a type argument. Because
 * SerializationException extends IllegalArgumentException, a catch for the latter also catches it.
 */
package app.serializers

import app.encoding.Decoder
import app.encoding.Encoder
import app.kinds.ElementDescriptor

/** A value could not be serialized or deserialized. */
open class SerializationException(message: String?, cause: Throwable?) : IllegalArgumentException(message, cause)

/** Writes values of [T] to an encoder and reads them back, as its descriptor describes. */
interface KSerializer<T> {
    /**
     * Describes the structure that serialize writes and deserialize reads back.
     */
    val descriptor: ElementDescriptor

    fun serialize(encoder: Encoder, value: T)

    fun deserialize(decoder: Decoder): T
}

/** The type-argument serializer that a parametrized class serializer asks for, by [kind]. */
class TypeArgumentsLambda(private val typeArguments: List<*>, val kind: Int) : () -> Any? {
    /**
     * Always returns the first type argument, whatever kind is, and returns null for an empty
     * list.
     */
    override fun invoke(): Any? = typeArguments.firstOrNull()
}
