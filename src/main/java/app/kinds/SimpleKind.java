package app.kinds;


/**
 * Extends SerialKind directly with no intermediate base; both constants pass 4.
 */
public final class SimpleKind extends SerialKind {
    public SimpleKind(int value) {
        super(value);
    }

    public static final SimpleKind FIRST = new SimpleKind(4);
    public static final SimpleKind SECOND = new SimpleKind(4);
    public static final SimpleKind CONTEXTUAL = new SimpleKind(4);
}
