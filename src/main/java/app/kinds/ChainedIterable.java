package app.kinds;

import b6.v_2;

import java.util.Iterator;

public final class ChainedIterable implements Iterable, p6.a_2 {
    public final int kind;
    public final Object source;
    /**
     * The cast of source happens only when iterator() runs, not here. A source that does not match
     * kind fails on first iteration.
     */
    public ChainedIterable(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    // kind selects how the source object is turned into an iterator
    @Override
    public final Iterator iterator() {
        // Kind 1 invokes source for a fresh iterator on every call. Any kind other than 0 or 1
        // takes the default branch.
        switch (kind) {
            case 0:
                return new ArrayIterator((ElementDescriptor) source);
            case 1:
                return new v_2((Iterator) ((o6.a_2) source).invoke());
            default:
                return ((v6.g_2) source).iterator();
        }
    }
}
