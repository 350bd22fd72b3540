/*
 * Accepts text values; deliver just calls accept on the given consumer.
 */
package strings

/** Takes text values. */
fun interface StringConsumer {
    fun accept(value: String)

    companion object {
        fun deliver(consumer: StringConsumer, value: String) = consumer.accept(value)
    }
}
