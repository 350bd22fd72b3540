// Stand-in for a shrunk library internal (R8 name) that only an unused branch of ComputeLambda reaches.
package h7;

/** The end record of a zip: entry count, central directory offset and comment length. */
public final class d_2 {
    public final long a;
    public final long b;
    public final int c;

    public d_2(long entryCount, long centralDirectoryOffset, int commentByteCount) {
        this.a = entryCount;
        this.b = centralDirectoryOffset;
        this.c = commentByteCount;
    }
}
