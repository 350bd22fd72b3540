/*
 * Sealed cache states, each keeping the version it was read at. Uninitialized uses -1, and both
 * failure states keep their throwable.
 */
package app.datastore

/** The state of a cached value: each state carries the version it was read at. */
sealed class CacheState(val version: Int)

object Uninitialized : CacheState(-1)

class DataState(val value: Any?, version: Int) : CacheState(version)

class ReadFailure(val error: Throwable, version: Int) : CacheState(version)

class FinalState(val error: Throwable, version: Int) : CacheState(version)
