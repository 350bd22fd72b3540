/*
 * Pairs a coroutine Mutex with an optional, replaceable subscriber that starts null.
 */
package app.work.session

import kotlinx.coroutines.sync.Mutex

data class Dependency(val mutex: Mutex, var subscriber: m4.j? = null)
