/*
 * A single shared registry, created the first time the object is used.
 */
package app.defaults

import app.encoding.SerializersRegistry

/** The registry used when none is given. */
object DefaultRegistry {
    val instance = SerializersRegistry()
}
