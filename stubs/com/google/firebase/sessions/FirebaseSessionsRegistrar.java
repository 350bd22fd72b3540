// Stand-in for Firebase (not served by any registry): its component registrars, which nothing here starts.
package com.google.firebase.sessions;

public final class FirebaseSessionsRegistrar {
    public static Object a(Object container) { return null; }

    public static Object b(Object container) { return null; }
}
