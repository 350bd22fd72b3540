/*
 * Base class for serial kinds. Each kind carries an int value that is fixed when it is
 * constructed.
 */
package app.kinds;

/** The kind of a serial descriptor: each kind family below extends it. */
public abstract class SerialKind {
    public final int value;

    public SerialKind(int value) { this.value = value; }
}
