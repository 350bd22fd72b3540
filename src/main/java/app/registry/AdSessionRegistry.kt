/*
 * A process-wide list of ad sessions, reached through a static instance that starts out null.
 */
package app.registry

import app.adsession.AdSession

/** The ad sessions alive in the process. */
class AdSessionRegistry {
    val adSessions = ArrayList<AdSession>()

    companion object {
        // Exposed as a plain static field for Java callers. It is null until some caller assigns
        // it.
        @JvmField
        var instance: AdSessionRegistry? = null
    }
}
