/*
 * Implementations supply every value; callers must handle null for each one that is unset.
 */
package app.adapter

import kotlin.time.Duration

/** Session settings read from the app's meta-data; null where a value is not set. */
interface SettingsProvider {
    val restartTimeout: Duration?
    val isSessionsEnabled: Boolean?

    fun getSamplingRate(): Double?

    suspend fun awaitUnit()
}
