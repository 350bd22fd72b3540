package app.kinds;

import p4.v0_2;

/**
 * Abstract, so only subclasses such as ExtendedKind are built; value goes straight to v0_2.
 */
public abstract class ExtendedKindBase extends v0_2 {
    public ExtendedKindBase(int value) {
        super(value);
    }
}
