// Stand-in for a shrunk library internal (R8 name) that only an unused branch of ComputeLambda reaches.
package h7;

/** The root path of a resource file system. */
public final class f_2 {
    public static final okio.Path c = okio.Path.get("/");
}
