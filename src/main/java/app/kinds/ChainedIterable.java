/*
 * Adapts a descriptor, an iterator factory or a sequence to a Java Iterable; kind, fixed at
 * construction, picks which cast and iterator iterator() uses.
 */
package app.kinds;

import kotlin.collections.IndexingIterator;

import java.util.Iterator;

public final class ChainedIterable implements Iterable, kotlin.jvm.internal.markers.KMappedMarker {
    public final int kind;
    public final Object source;
    public ChainedIterable(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    // kind selects how the source object is turned into an iterator
    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return new ArrayIterator((ElementDescriptor) source);
            case 1:
                // Kind 1 invokes the factory on every call, pairing each element with its index.
                return new IndexingIterator((Iterator) ((kotlin.jvm.functions.Function0) source).invoke());
            default:
                return ((kotlin.sequences.Sequence) source).iterator();
        }
    }
}
