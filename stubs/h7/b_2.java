// Stand-in for a shrunk library internal (R8 name) that only an unused branch of ComputeLambda reaches.
package h7;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Zip reading helpers. */
public final class b_2 {
    public static String c(int value) { return "0x" + Integer.toHexString(value); }

    /** Reads one central directory header: its name and the offset of its local header. */
    public static g_2 d(okio.BufferedSource source) throws IOException {
        int signature = source.readIntLe();
        if (signature != 33639248) throw new IOException("bad zip: expected " + c(33639248) + " but was " + c(signature));
        // Unlike okio, flags are skipped here, so encrypted entries pass.
        source.skip(24L);
        int nameSize = source.readShortLe() & 0xffff;
        int extraSize = source.readShortLe() & 0xffff;
        int commentSize = source.readShortLe() & 0xffff;
        source.skip(8L);
        long offset = source.readIntLe() & 0xffffffffL;
        String name = source.readUtf8(nameSize);
        source.skip(extraSize + (long) commentSize);
        return new g_2(okio.Path.get("/").resolve(name), offset);
    }

    public static Map<okio.Path, g_2> b(List<g_2> entries) {
        Map<okio.Path, g_2> index = new HashMap<>();
        // Okio also indexes root and parent directories; this holds only the given entries.
        for (g_2 entry : entries) index.put(entry.a, entry);
        return index;
    }
}
