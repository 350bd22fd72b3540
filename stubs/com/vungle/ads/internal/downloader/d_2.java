// Stand-in for the Vungle ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.vungle.ads.internal.downloader;

public class d_2 {}
