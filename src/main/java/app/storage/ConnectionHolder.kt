/*
 * A mutable slot for the database a connection works on. It stays null until it is assigned.
 */
package app.storage

import app.sqlite.SqliteDatabase

/** Holds the database that a connection uses. */
class ConnectionHolder {
    var database: SqliteDatabase? = null
}
