/*
 * Collects library names and versions and joins them into a user-agent string.
 */
package platform

/** One library's name and version. */
class LibraryVersionEntry(val name: String, val version: String)

/** The library versions registered at run time; one shared instance. */
class VersionRegistry(val initialCapacity: Int) {
    val versions = HashSet<LibraryVersionEntry>(initialCapacity)

    companion object {
        @JvmField
        var instance: VersionRegistry? = null
    }
}

/** Writes the user-agent text from the registered library versions. */
class UserAgentBuilder(val versions: Set<Any?>, val registry: VersionRegistry) {
    /**
     * Items that are not a LibraryVersionEntry, nulls included, are dropped. The entries a with
     * version 1 and b with version 2 give a/1 b/2, and the passed set's entries come before the
     * registry's.
     */
    fun userAgent(): String = (versions.filterIsInstance<LibraryVersionEntry>() + registry.versions)
        .joinToString(" ") { it.name + "/" + it.version }
}

/** An event that waits for a result. */
class PlatformEvent {
    var result: Any? = null
        private set

    fun complete(value: Any?) {
        result = value
    }
}
