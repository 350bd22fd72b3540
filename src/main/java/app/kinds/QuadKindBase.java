package app.kinds;

import p4.v0_2;

/**
 * Abstract, so only subclasses such as QuadKind are built; value goes straight to v0_2.
 */
public abstract class QuadKindBase extends v0_2 {
    public QuadKindBase(int value) {
        super(value);
    }
}
