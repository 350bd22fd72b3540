// Stand-in for the Pangle ad SDK (not served by any registry): its network types, which nothing here calls.
package com.bytedance.sdk.component.tU.Ry;

import java.io.IOException;

/** Told how a network call ended. */
public interface zJ {
    void Ry(tU_2 call, kj response);

    void Ry(tU_2 call, IOException error);
}
