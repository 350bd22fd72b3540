/*
 * Defines nine shared ExtendedKind constants, each a separate instance created once when the class
 * loads and passed up through ExtendedKindBase to SerialKind.
 */
package app.kinds;

public final class ExtendedKind extends ExtendedKindBase {
    public ExtendedKind(int value) {
        super(value);
    }

    /**
     * All nine pass 4, so the constructor value alone does not distinguish them.
     */
    public static final ExtendedKind FIRST = new ExtendedKind(4);
    public static final ExtendedKind SECOND = new ExtendedKind(4);
    public static final ExtendedKind THIRD = new ExtendedKind(4);
    public static final ExtendedKind FOURTH = new ExtendedKind(4);
    public static final ExtendedKind FIFTH = new ExtendedKind(4);
    public static final ExtendedKind SIXTH = new ExtendedKind(4);
    public static final ExtendedKind SEVENTH = new ExtendedKind(4);
    public static final ExtendedKind EIGHTH = new ExtendedKind(4);
    public static final ExtendedKind NINTH = new ExtendedKind(4);
}
