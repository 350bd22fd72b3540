/*
 * Carries a database name, which may be null, to a DatabaseOpener whose create builds the database
 * from it.
 */
package app.persistence

/** What a database is opened with. */
class DatabaseConfiguration(val name: String?)

fun interface DatabaseOpener {
    fun create(configuration: DatabaseConfiguration): Any?
}
