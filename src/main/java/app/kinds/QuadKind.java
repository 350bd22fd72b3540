/*
 * Four QuadKind constants, each a separate instance built with the same value 4 and passed through
 * QuadKindBase to SerialKind.
 */
package app.kinds;

public final class QuadKind extends QuadKindBase {
    public QuadKind(int value) {
        super(value);
    }

    public static final QuadKind FIRST = new QuadKind(4);
    public static final QuadKind SECOND = new QuadKind(4);
    public static final QuadKind THIRD = new QuadKind(4);
    public static final QuadKind FOURTH = new QuadKind(4);
}
