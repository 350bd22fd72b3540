// Stand-in for a shrunk library internal (R8 name) that only an unused branch of ComputeLambda reaches.
package X;

import java.util.HashMap;
import java.util.Map;

/** The files in use by stores, by path, and the lock that guards them. */
public final class X_2 {
    public static final Map<String, Object> d = new HashMap<>();
    public static final Object e = new Object();
}
