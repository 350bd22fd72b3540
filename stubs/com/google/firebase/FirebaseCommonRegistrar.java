// Stand-in for Firebase (not served by any registry): its component registrars, which nothing here starts.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    /** Keeps a value usable in a user-agent entry: spaces and slashes become underscores. */
    public static String safeValue(String value) { return value.replace(" ", "_").replace("/", "_"); }
}
