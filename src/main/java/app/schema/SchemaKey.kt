package app.schema

/** Names a cached schema entry. */
data class SchemaKey(val name: String)
