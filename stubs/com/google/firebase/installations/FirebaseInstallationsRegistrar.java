// Stand-in for Firebase (not served by any registry): its component registrars, which nothing here starts.
package com.google.firebase.installations;

public final class FirebaseInstallationsRegistrar {
    public static Object a(Object container) { return null; }
}
