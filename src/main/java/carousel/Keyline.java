/*
 * An immutable value holding one keyline position, fixed at construction.
 */
package carousel;

/** A keyline of a carousel: where along the carousel an item has a given size. */
public final class Keyline {
    public final float location;

    public Keyline(float location) {
        this.location = location;
    }
}
