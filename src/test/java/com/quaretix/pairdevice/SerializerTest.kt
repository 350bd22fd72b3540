/*
 * Checks that a SealedClassSerializer built for String with no subclasses hands its work to the
 * serializer registered contextually for String. Without one, deserialising throws
 * IllegalArgumentException. Once one is registered, writes and reads go to it.
 */
package com.quaretix.pairdevice

import app.encoding.Decoder
import app.encoding.Encoder
import app.encoding.SerializersRegistry
import app.kinds.ElementDescriptor
import app.serializers.KSerializer
import app.serializers.SealedClassSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SerializerTest {
    private val written = ArrayList<Any>()
    /**
     * One object serves as both encoder and decoder, so a single registry entry covers both
     * directions.
     */
    private val stream = object : Encoder, Decoder {
        override val registry = SerializersRegistry()
    }

    private val recording = object : KSerializer<Any> {
        // Throws on access, so the passing calls below show that delegation never reads this
        // descriptor.
        override val descriptor: ElementDescriptor get() = throw UnsupportedOperationException()

        override fun serialize(encoder: Encoder, value: Any) {
            written.add(value)
        }

        override fun deserialize(decoder: Decoder): Any = "read"
    }

    @Test
    fun contextualSerializerHandsOnToTheRegisteredOneAndFailsWithoutIt() {
        val contextual = SealedClassSerializer(String::class, arrayOf())
        assertThrows(IllegalArgumentException::class.java) { contextual.deserialize(stream) }

        // From here on, serialize must record the value and deserialize must return the registered
        // serializer's "read".
        stream.registry.contextual[String::class] = recording
        contextual.serialize(stream, "value")
        assertEquals(listOf("value"), written)
        assertEquals("read", contextual.deserialize(stream))
    }
}
