/*
 * Subclasses report the parent's four edges and its start edge. The orientation int is fixed at
 * construction, so callers can tell which axis "start" refers to.
 */
package carousel;

/** Where a carousel's parent bounds lie along one orientation (0 horizontal, 1 vertical). */
public abstract class OrientationHelper {
    public final int orientation;

    protected OrientationHelper(int orientation) {
        this.orientation = orientation;
    }

    public abstract int getParentBottom();

    public abstract int getParentLeft();

    public abstract int getParentRight();

    public abstract int getParentStart();

    public abstract int getParentTop();
}
