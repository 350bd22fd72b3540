// Stand-in for a shrunk library internal (R8 name) that only an unused branch of ComputeLambda reaches.
package g7;

/** A read-only file system over the entries of a zip file. */
public class M {
    /**
     * Unlike okio's ZipFileSystem, this holds fields only, with no file operations.
     */
    public final okio.Path zipPath;
    public final okio.FileSystem fileSystem;
    public final java.util.Map<okio.Path, h7.g_2> entries;

    public M(okio.Path zipPath, okio.FileSystem fileSystem, java.util.Map<okio.Path, h7.g_2> entries) {
        this.zipPath = zipPath;
        this.fileSystem = fileSystem;
        this.entries = entries;
    }
}
