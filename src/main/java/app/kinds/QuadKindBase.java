package app.kinds;


/**
 * Abstract, so only subclasses such as QuadKind are built; value goes straight to SerialKind.
 */
public abstract class QuadKindBase extends SerialKind {
    public QuadKindBase(int value) {
        super(value);
    }
}
