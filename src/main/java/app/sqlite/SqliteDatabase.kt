package app.sqlite

/** An open SQLite database file. */
class SqliteDatabase(val path: String)
