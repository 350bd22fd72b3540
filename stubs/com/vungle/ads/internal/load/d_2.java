// Stand-in for the Vungle ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.p_2;
import java.io.File;

public class d_2 {
    public static void a(File file, d_2 loader, p_2 request, i callback) {}
}
