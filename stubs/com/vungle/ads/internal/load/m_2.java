// Stand-in for the Vungle ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.p_2;
import java.io.File;

public final class m_2 {
    public static void b(File source, File target, Object ref, File directory) {}

    public static void a(com.vungle.ads.internal.downloader.d_2 downloader, p_2 request, Object ref, File directory) {}
}
