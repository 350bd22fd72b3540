/*
 * Implementations return one fact about the app or device as text.
 */
package versions

import android.content.Context

/** Reads one fact about the app or device from a context. */
interface ContextInfoExtractor {
    fun describeEnvironment(context: Context): String
}
