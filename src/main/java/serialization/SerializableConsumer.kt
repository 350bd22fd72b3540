/*
 * Accepts Serializable values; deliver just calls accept on the given consumer.
 */
package serialization

import java.io.Serializable

/** Takes serializable values. */
fun interface SerializableConsumer {
    fun accept(value: Serializable)

    companion object {
        fun deliver(consumer: SerializableConsumer, value: Serializable) = consumer.accept(value)
    }
}
