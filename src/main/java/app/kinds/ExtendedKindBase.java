package app.kinds;


/**
 * Abstract, so only subclasses such as ExtendedKind are built; value goes straight to SerialKind.
 */
public abstract class ExtendedKindBase extends SerialKind {
    public ExtendedKindBase(int value) {
        super(value);
    }
}
