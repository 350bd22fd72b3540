/*
 * Two WideKindA constants, both built with value 4 through WideKindBase.
 */
package app.kinds;

public final class WideKindA extends WideKindBase {
    public WideKindA(int value) {
        super(value);
    }

    public static final WideKindA FIRST = new WideKindA(4);
    public static final WideKindA SECOND = new WideKindA(4);
}
