// Stand-in for a shrunk library internal (R8 name) that only an unused branch of ComputeLambda reaches.
package h7;

/** An entry of a zip: its path and the offset of its local header. */
public class g_2 {
    public final okio.Path a;
    public final long g;

    public g_2(okio.Path path, long offset) {
        this.a = path;
        this.g = offset;
    }
}
