/*
 * A minimal statement interface: step returns a Boolean, and getLong reads a Long by column index.
 */
package app.db

/** A prepared statement stepped row by row. */
interface SqlStatement {
    fun step(): Boolean

    fun getLong(index: Int): Long
}
