/*
 * Reports parent edge positions from a carousel layout manager, using one of two sets chosen by
 * type. Type 0 puts left and right inside the padding, puts top at 0 and bottom at the full
 * height, and puts start at 0. Every other type puts top and bottom inside the padding, left at 0
 * and right at the full width, and moves start to the full width under right-to-left layout. The
 * superclass receives 0 when type is 1 and 1 for any other type.
 */
package carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSnapHelper extends OrientationHelper
{
    public final int type;
    public final CarouselLayoutManager layoutManager;

    public CarouselSnapHelper(final CarouselLayoutManager layoutManager, final int type) {
        super(type == 1 ? 0 : 1);
        this.type = type;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getParentBottom() {
        switch (this.type) {
            default: {
                return this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
            }
            case 0: {
                return this.layoutManager.getHeight();
            }
        }
    }

    @Override
    public final int getParentLeft() {
        switch (this.type) {
            default: {
                return 0;
            }
            case 0: {
                return this.layoutManager.getPaddingLeft();
            }
        }
    }

    @Override
    public final int getParentRight() {
        switch (this.type) {
            default: {
                return this.layoutManager.getWidth();
            }
            case 0: {
                // For example, with a width of 1080 and padding of 40 on each side, type 0 reports
                // left 40 and right 1040, while other types report 0 and 1080.
                return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
            }
        }
    }

    @Override
    public final int getParentStart() {
        switch (this.type) {
            default: {
                // Under right-to-left layout the start edge is the right edge, so the full width
                // is returned; type 0 returns 0 whatever the direction.
                if (this.layoutManager.getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL) {
                    return this.layoutManager.getWidth();
                }
                return 0;
            }
            case 0: {
                return 0;
            }
        }
    }

    @Override
    public final int getParentTop() {
        switch (this.type) {
            default: {
                return this.layoutManager.getPaddingTop();
            }
            case 0: {
                return 0;
            }
        }
    }
}
