// Stand-in for the Pangle ad SDK (not served by any registry): its network types, which nothing here calls.
package com.bytedance.sdk.component.tU.Ry;

import java.io.Closeable;
import java.io.InputStream;

/** A response body: its length and its stream. */
public abstract class pjf implements Closeable {
    public abstract long Ry();

    public abstract InputStream zJ();
}
