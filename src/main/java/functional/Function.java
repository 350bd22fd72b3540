/*
 * A supplier that takes no arguments; get may return null, as any Java Object can be.
 */
package functional;

/** Supplies a value. */
public interface Function {
    Object get();
}
