package carousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.W_2;
import androidx.recyclerview.widget.w_2;
import androidx.recyclerview.widget.z_2;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Behaviour depends on type: type 0 casts owner to CarouselLayoutManager, type 1 casts owner to
 * z_2, and any other type defers entirely to the base class.
 */
public final class CarouselSmoothScroller extends w_2
{
    public final int type;
    public final Object owner;

    /**
     * type and owner are assigned before the superclass constructor runs, so overrides it calls
     * already see them.
     */
    public CarouselSmoothScroller(final int type, final Context context, final Object owner) {
        this.type = type;
        this.owner = owner;
        super(context);
    }

    /**
     * For type 0 the result is always 0, whatever the view or preference. The cast and getClass()
     * make a null or wrongly typed owner fail here.
     */
    @Override
    public int b(final View view, int preference) {
        switch (this.type) {
            default: {
                preference = super.b(view, preference);
                return preference;
            }
            case 0: {
                ((CarouselLayoutManager)this.owner).getClass();
                preference = 0;
                return preference;
            }
        }
    }

    @Override
    public int c(final View view, int preference) {
        switch (this.type) {
            default: {
                preference = super.c(view, preference);
                return preference;
            }
            case 0: {
                ((CarouselLayoutManager)this.owner).getClass();
                preference = 0;
                return preference;
            }
        }
    }

    /**
     * Type 1 gives 100 / densityDpi; at 400 dpi that is 0.25.
     */
    @Override
    public float d(final DisplayMetrics displayMetrics) {
        switch (this.type) {
            default: {
                return super.d(displayMetrics);
            }
            case 1: {
                return 100.0f / displayMetrics.densityDpi;
            }
        }
    }

    /**
     * Type 1 caps the base result at 100.
     */
    @Override
    public int e(final int distance) {
        switch (this.type) {
            default: {
                return super.e(distance);
            }
            case 1:
                return Math.min(100, super.e(distance));
        }
    }

    @Override
    public PointF f(final int position) {
        switch (this.type) {
            default: {
                return super.f(position);
            }
            case 0: {
                return ((CarouselLayoutManager)this.owner).a(position);
            }
        }
    }

    /**
     * Type 1 takes the snap distance for the view and times it by the larger axis. It then divides
     * by 0.3356 and rounds up, so a time of 100 gives ceil(297.97) = 298. The action is only
     * updated when the duration is positive.
     */
    @Override
    public void h(final View view, final W_2 action) {
        switch (this.type) {
            default: {
                super.h(view, action);
                return;
            }
            case 1: {
                final z_2 snapHelper = (z_2) this.owner;
                final int[] distances = snapHelper.a(snapHelper.a.getLayoutManager(), view);
                final int dx = distances[0];
                final int dy = distances[1];
                final int time = this.e(Math.max(Math.abs(dx), Math.abs(dy)));
                final double factor = 0.3356;
                final double timeValue = time;
                final int duration = (int)Math.ceil(timeValue / factor);
                if (duration > 0) {
                    final DecelerateInterpolator interpolator = this.j;
                    action.a = dx;
                    action.b = dy;
                    action.c = duration;
                    action.e = interpolator;
                    action.f = true;
                }
                return;
            }
        }
    }
}
