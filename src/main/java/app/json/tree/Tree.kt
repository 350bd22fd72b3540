/*
 * Helpers for JSON output. QuotedStrings writes a string as a quoted literal into a StringBuilder.
 * TreeEncoder gathers keyed nodes into an insertion-ordered map, alongside a list of tags.
 */
package app.json.tree

import app.json.JsonElement

object QuotedStrings {
    /** Appends [value] in double quotes, with quotes and backslashes escaped. */
    fun appendQuoted(builder: StringBuilder, value: String) {
        builder.append('"')
        for (c in value) {
            // Only the quote and the backslash get a backslash before them. For example, a"b is
            // written as "a\"b".
            if (c == '"' || c == '\\') builder.append('\\')
            builder.append(c)
        }
        builder.append('"')
    }
}

/** Builds a JSON object from nodes put under the current tag. */
class TreeEncoder {
    val tags = ArrayList<Any>()
    /**
     * LinkedHashMap keeps keys in first-insertion order. Putting an existing key replaces its node
     * but keeps its original position.
     */
    val content = LinkedHashMap<String, JsonElement>()

    fun putElement(element: JsonElement, key: String) {
        content[key] = element
    }
}
