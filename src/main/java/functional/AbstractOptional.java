/*
 * The base for a value that may be missing; subclasses decide both whether it is present and what
 * the value is.
 */
package functional;

/** A value that may be absent. */
public abstract class AbstractOptional {
    public abstract boolean isPresent();

    public abstract Object get();
}
