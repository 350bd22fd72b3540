// Stand-in for a shrunk library internal (R8 name) that only an unused branch of ComputeLambda reaches.
package Q3;

/** Path rules of a resource file system. */
public final class e_2 {
    /** Class files are not served as resources. */
    public static boolean o(okio.Path path) { return !path.name().toLowerCase(java.util.Locale.ROOT).endsWith(".class"); }
}
