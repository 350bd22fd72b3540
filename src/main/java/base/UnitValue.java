/*
 * Gives Java code a static handle on Kotlin's Unit. The private constructor prevents any
 * instances.
 */
package base;

/** The unit value. */
public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {}
}
