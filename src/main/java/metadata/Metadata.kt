/*
 * Writes session metadata as files in one directory per session under root, creating that
 * directory when it is needed. Each write replaces the file's previous content and uses UTF-8.
 */
package metadata

import org.json.JSONObject
import java.io.File
import java.nio.charset.Charset

/** A session's metadata as JSON. */
class MetadataJson : JSONObject()

/** Writes each session's metadata files under [files]. */
class MetadataStore(@JvmField val files: SessionFiles) {
    /** Where each session's files are. */
    class SessionFiles(private val root: File) {
        /**
         * mkdirs is called on every lookup; a directory that already exists is left as it is.
         */
        fun sessionFile(sessionId: String, name: String): File = File(File(root, sessionId).apply { mkdirs() }, name)
    }

    fun writeKeyValues(sessionId: String, keyValues: Map<*, *>, isInternal: Boolean) {
        // Keys become strings through toString. A null key turns into null, and when two keys have
        // the same text only the last value is kept.
        val json = JSONObject(keyValues.mapKeys { it.key.toString() })
        files.sessionFile(sessionId, if (isInternal) "internal-keys" else "keys").writeText(json.toString(), CHARSET)
    }

    fun writeEntries(sessionId: String, entries: List<*>) {
        files.sessionFile(sessionId, "rollouts").writeText(entries.joinToString("\n"), CHARSET)
    }

    companion object {
        @JvmField
        val CHARSET: Charset = Charsets.UTF_8
    }
}
