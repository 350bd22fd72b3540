// Stand-in for the Pangle ad SDK (not served by any registry): its network types, which nothing here calls.
package com.bytedance.sdk.component.tU.Ry;

import java.io.Closeable;

/** A response: whether it succeeded, and its body. */
public abstract class kj implements Closeable {
    public abstract boolean LbE();

    public abstract pjf KN();
}
