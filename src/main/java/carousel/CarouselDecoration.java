/*
 * Draws a line over the carousel for each keyline, after the items themselves are drawn. On every
 * draw the stroke width is reset from a dimension resource, and the color is recomputed for each
 * keyline. Each line runs across the scroll axis at offset 0. When the layout manager is
 * horizontal, it is a vertical line at x 0 spanning the height inside the padding; otherwise it is
 * a horizontal line at y 0 spanning the width inside the padding.
 */
package carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDecoration extends RecyclerView.ItemDecoration
{
    public final List<Keyline> keylines;
    public final Paint paint;

    public CarouselDecoration() {
        this.paint = new Paint();
        // The list wraps a new empty ArrayList in an unmodifiable view, so the field holds no
        // keylines and rejects additions made through it.
        this.keylines = Collections.unmodifiableList((List<? extends Keyline>)new ArrayList<Keyline>());
        this.paint.setStrokeWidth(5.0f);
        // Stroke width and color set here are only starting values; onDrawOver sets both again
        // before drawing.
        this.paint.setColor(-65281);
    }

    @Override
    public final void onDrawOver(final Canvas canvas, final RecyclerView recyclerView, final RecyclerView.State state) {
        final Paint paint = this.paint;
        paint.setStrokeWidth(recyclerView.getResources().getDimension(2131100581));
        for (final Keyline next : this.keylines) {
            // getClass on a keyline throws NullPointerException for a null entry and has no other
            // effect.
            next.getClass();
            // Blend magenta towards blue with a ratio of 0
            final float inverseRatio = 1.0f - 0.0f;
            // The first color gets weight 0 and the second gets weight 1, so every channel equals
            // the second color's channel and the paint ends up with that color unchanged.
            final float alpha = Color.alpha(-16776961) * 0.0f + Color.alpha(-65281) * inverseRatio;
            final float red = Color.red(-16776961) * 0.0f + Color.red(-65281) * inverseRatio;
            final float green = Color.green(-16776961) * 0.0f + Color.green(-65281) * inverseRatio;
            final float blue = Color.blue(-16776961) * 0.0f + Color.blue(-65281) * inverseRatio;
            paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // The cast requires a CarouselLayoutManager; any other layout manager throws
            // ClassCastException here.
            if (((CarouselLayoutManager)recyclerView.getLayoutManager()).isHorizontal()) {
                final float top = recyclerView.getLayoutManager().getPaddingTop();
                final float bottom = recyclerView.getLayoutManager().getHeight() - recyclerView.getLayoutManager().getPaddingBottom();
                next.getClass();
                canvas.drawLine(0.0f, top, 0.0f, bottom, paint);
            }
            else {
                final float left = recyclerView.getLayoutManager().getPaddingLeft();
                final float right = recyclerView.getLayoutManager().getWidth() - recyclerView.getLayoutManager().getPaddingRight();
                next.getClass();
                canvas.drawLine(left, 0.0f, right, 0.0f, paint);
            }
        }
    }
}
