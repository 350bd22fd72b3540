/*
 * A single-method interface, so a lambda can store each boolean setting.
 */
package preferences

/** Stores boolean settings by key. */
fun interface PreferenceWriter {
    fun write(key: String, value: Boolean)
}
