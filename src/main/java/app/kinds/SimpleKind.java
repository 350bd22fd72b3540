package app.kinds;

import p4.v0_2;

/**
 * Extends v0_2 directly with no intermediate base; both constants pass 4.
 */
public final class SimpleKind extends v0_2 {
    public SimpleKind(int value) {
        super(value);
    }

    public static final SimpleKind FIRST = new SimpleKind(4);
    public static final SimpleKind SECOND = new SimpleKind(4);
    public static final SimpleKind CONTEXTUAL = new SimpleKind(4);
}
