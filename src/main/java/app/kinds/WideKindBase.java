package app.kinds;

import p4.v0_2;

/**
 * Abstract, so only subclasses such as WideKindA are built; value goes straight to v0_2.
 */
public abstract class WideKindBase extends v0_2 {
    public WideKindBase(int value) {
        super(value);
    }
}
