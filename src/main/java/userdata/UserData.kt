/*
 * Pairs the metadata store with an atomically updated user id.
 */
package userdata

import metadata.MetadataStore
import java.util.concurrent.atomic.AtomicMarkableReference

/** The user id set by the app and the store its metadata is written to. */
class UserData(@JvmField val store: MetadataStore) {
    /**
     * Starts as null and unmarked; the id and its mark change together atomically.
     */
    @JvmField
    val userIdRef = AtomicMarkableReference<String?>(null, false)
}
