/*
 * Drives a RecyclerView smooth scroll in one of two tuned modes, or as a plain linear scroller for
 * any other type. Mode 0 defers to a carousel layout manager: the manager supplies the scroll
 * direction for each position, and the extra distance needed to bring a view into view is forced
 * to zero on both axes. Mode 1 snaps using a SnapHelper. When the target appears, its snap
 * distance sets a duration based on a slower per-pixel speed and a capped base time, which is then
 * stretched by a fixed factor.
 */
package carousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Behaviour depends on type: type 0 casts owner to CarouselLayoutManager, type 1 casts owner to
 * SnapHelper, and any other type defers entirely to the base class.
 */
public final class CarouselSmoothScroller extends LinearSmoothScroller
{
    public final int type;
    public final Object owner;

    /**
     * type and owner are assigned after the superclass constructor, which calls no override: the
     * speed is worked out on first use, when both are set.
     */
    public CarouselSmoothScroller(final int type, final Context context, final Object owner) {
        super(context);
        this.type = type;
        this.owner = owner;
    }

    @Override
    public int calculateDxToMakeVisible(final View view, int preference) {
        switch (this.type) {
            default: {
                preference = super.calculateDxToMakeVisible(view, preference);
                return preference;
            }
            case 0: {
                ((CarouselLayoutManager)this.owner).getClass();
                // Type 0 returns 0 for any view, so no horizontal correction is added when the
                // target appears. The cast only checks that owner is a CarouselLayoutManager.
                preference = 0;
                return preference;
            }
        }
    }

    @Override
    public int calculateDyToMakeVisible(final View view, int preference) {
        switch (this.type) {
            default: {
                preference = super.calculateDyToMakeVisible(view, preference);
                return preference;
            }
            case 0: {
                ((CarouselLayoutManager)this.owner).getClass();
                // The same zero correction applies to the vertical axis.
                preference = 0;
                return preference;
            }
        }
    }

    @Override
    public float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
        switch (this.type) {
            default: {
                return super.calculateSpeedPerPixel(displayMetrics);
            }
            case 1: {
                // The result is milliseconds per pixel. Dividing 100 by dots per inch gives 100 ms
                // per inch, for example 0.25 ms per pixel at 400 dpi.
                return 100.0f / displayMetrics.densityDpi;
            }
        }
    }

    @Override
    public int calculateTimeForScrolling(final int distance) {
        switch (this.type) {
            default: {
                return super.calculateTimeForScrolling(distance);
            }
            case 1:
                // The base time is capped at 100 ms however far the snap goes. At 400 dpi, 200 px
                // gives 50 ms, while 1000 px would give 250 ms and is cut to 100.
                return Math.min(100, super.calculateTimeForScrolling(distance));
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(final int position) {
        switch (this.type) {
            default: {
                return super.computeScrollVectorForPosition(position);
            }
            case 0: {
                // Type 0 asks the carousel layout manager which direction leads to the given
                // position; other types use the base class.
                return ((CarouselLayoutManager)this.owner).computeScrollVectorForPosition(position);
            }
        }
    }

    @Override
    public void onTargetFound(final View view, final RecyclerView.State state, final RecyclerView.SmoothScroller.Action action) {
        switch (this.type) {
            default: {
                super.onTargetFound(view, state, action);
                return;
            }
            case 1: {
                final SnapHelper snapHelper = (SnapHelper) this.owner;
                // The distance is measured with the layout manager of the target view's parent
                // RecyclerView, so the view must still sit in a RecyclerView. The returned array
                // holds x and then y.
                final int[] distances = snapHelper.calculateDistanceToFinalSnap(((RecyclerView) view.getParent()).getLayoutManager(), view);
                final int dx = distances[0];
                final int dy = distances[1];
                // The larger of the two axis distances sets the time, so a diagonal snap takes as
                // long as its longer leg.
                final int time = this.calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)));
                final double factor = 0.3356;
                // Dividing by 0.3356 stretches the time about threefold: a 50 ms base becomes
                // ceil(148.98), which is 149 ms, and the 100 ms cap becomes 298 ms.
                final int duration = (int)Math.ceil(time / factor);
                // A zero snap distance gives zero time and zero duration, and then the action is
                // left unchanged.
                if (duration > 0) {
                    // The decelerate interpolator is reused from the base class, so snaps ease out
                    // with it.
                    final DecelerateInterpolator interpolator = this.mDecelerateInterpolator;
                    action.update(dx, dy, duration, interpolator);
                }
                return;
            }
        }
    }
}
