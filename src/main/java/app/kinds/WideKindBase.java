package app.kinds;


/**
 * Abstract, so only subclasses such as WideKindA are built; value goes straight to SerialKind.
 */
public abstract class WideKindBase extends SerialKind {
    public WideKindBase(int value) {
        super(value);
    }
}
