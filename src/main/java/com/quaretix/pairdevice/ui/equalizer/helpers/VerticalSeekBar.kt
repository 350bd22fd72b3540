/*
 * Draws a vertical track that fills from the bottom up, with a draggable thumb, and maps touch y
 * positions to an integer progress where the bottom is 0 and the top is maxProgress. Styling and
 * starting values are read once from the seekBar styled attributes, and the array is recycled in
 * init. onTouchEvent passes y to updateProgressAt, which assigns progress. The progress setter
 * clamps the value, calls onProgressChangedListener on every assignment and triggers a redraw
 * through onDraw. The start and stop callbacks bracket each gesture.
 */
package com.quaretix.pairdevice.ui.equalizer.helpers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.quaretix.pairdevice.R
import androidx.core.math.MathUtils
import attrs.StyleableAttributes

class VerticalSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Indices read below are positions within StyleableAttributes.seekBar. With null attrs, every
     * property takes its hard-coded default.
     */
    private val array = attrs?.let {
        context.obtainStyledAttributes(
            it,
            StyleableAttributes.seekBar,
            0,
            0
        )
    }

    var onProgressChangedListener: ((Int) -> Unit)? = null
    var onStartTrackingTouch: ((Int) -> Unit)? = null
    var onStopTrackingTouch: ((Int) -> Unit)? = null

    /**
     * Private, so only the attribute sets it here; assignments below 1 would be stored as 1.
     */
    private var maxProgress = array?.getInteger(1, 100) ?: 100
        set(value) {
            field = if (value < 1) 1 else value
            invalidate()
        }

    /**
     * The initializer writes the field directly, so no callback runs during construction.
     * Afterwards every assignment, from touch or from callers, notifies the listener, even when
     * the clamped value is unchanged.
     */
    var progress = array?.getInteger(2, 0) ?: 0
        set(value) {
            field = MathUtils.clamp(value, 0, this.maxProgress)
            onProgressChangedListener?.let { it(field) }
            invalidate()
        }

    private var progressColor: Int = array?.getColor(5, Color.BLUE) ?: Color.BLUE
        set(value) {
            field = value
            invalidate()
        }

    private var progressBackgroundColor: Int = array?.getColor(3, Color.GRAY) ?: Color.GRAY
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Half its intrinsic height insets the track at the top and bottom, and its width sets the
     * measured width. The bundled circle drawable is used when attrs is null or the attribute
     * yields no drawable.
     */
    private val thumb =
        array?.getDrawable(8) ?: context.getDrawable(R.drawable.vector_new_track_circle)!!

    private val progressStrokeWidth: Float =
        array?.getDimension(6, 8.0f) ?: 8.0f

    private val backgroundStrokeWidth: Float =
        array?.getDimension(4, 4.0f) ?: 4.0f

    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = progressStrokeWidth
        color = progressColor
        strokeCap = Paint.Cap.ROUND
    }

    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = backgroundStrokeWidth
        color = progressBackgroundColor
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Backs isEnabled and setEnabled; while false, touches are not handled.
     */
    private var enabled = array?.getBoolean(0, true) ?: true

    init {
        // Every attribute has already been read by the initializers above, so the array can be
        // released.
        array?.recycle()
    }

    fun updateProgressAt(y: Float) {
        // Inverts y so the top maps to maxProgress: clamp y to [d2, height - d2], subtract it from
        // height, remove the bottom inset, divide by the usable length and scale. With height 400,
        // a 40-px thumb and max 100, y = 120 gives (400 - 120 - 20) / 360 * 100 = 72.2, so
        // progress 72.
        progress =
            (this.height - MathUtils.clamp(y, this.thumb.intrinsicHeight / 2.0f, this.height - this.thumb.intrinsicHeight / 2.0f))
                .minus(this.thumb.intrinsicHeight / 2.0f)
                .div((this.height - this.thumb.intrinsicHeight / 2.0f) - this.thumb.intrinsicHeight / 2.0f)
                .times(this.maxProgress)
                .toInt()

        // Stays set through the drag until up or cancel clears it.
        isPressed = true
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun onDraw(canvas: Canvas) {
        // The local named width is the horizontal centre, where the track and thumb sit.
        val width = this.width / 2.0f
        val d2 = this.thumb.intrinsicHeight / 2.0f
        canvas.drawLine(
            width,
            this.height - d2,
            width,
            d2,
            backgroundPaint
        )

        val progressAngle = progress.toFloat() / maxProgress
        // Measured upward from the bottom inset. 72 of 100 at height 400 gives 400 - 20 - 0.72 *
        // 360 = 120.8, which matches the touch mapping.
        val progressHeight =
            this.height - d2 - progressAngle * (this.height - d2 - d2)
        canvas.drawLine(
            width,
            this.height - d2,
            width,
            progressHeight,
            progressPaint
        )

        val intrinsicWidth: Int = thumb.intrinsicWidth / 2
        val intrinsicHeight: Int = thumb.intrinsicHeight / 2
        // Centres the thumb on the top end of the filled line, in whole pixels.
        thumb.setBounds(
            (width - intrinsicWidth).toInt(), (progressHeight - intrinsicHeight).toInt(),
            (width + intrinsicWidth).toInt(), (progressHeight + intrinsicHeight).toInt()
        )
        thumb.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width requests the thumb width plus horizontal padding and height requests 200 px, each
        // subject to the parent's spec.
        setMeasuredDimension(
            resolveSize(
                (this.paddingLeft + this.thumb.intrinsicWidth + this.paddingRight).toFloat()
                    .toInt(), widthMeasureSpec
            ), resolveSize(
                200, heightMeasureSpec
            )
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enabled) {
            // An unconsumed down means the rest of that gesture is not delivered here.
            return false
        }
        // 0 = down, 1 = up, 2 = move, 3 = cancel
        when (event.action) {
            0 -> {
                // Reports the value from before this touch moves the thumb.
                onStartTrackingTouch?.let { it(progress) }
                updateProgressAt(event.y)
            }

            1, 3 -> {
                onStopTrackingTouch?.let { it(progress) }
                isPressed = false
            }

            2 -> {
                updateProgressAt(event.y)
                return true
            }
        }
        // Consuming the remaining actions keeps this view receiving the gesture.
        return true
    }

    public override fun setEnabled(status: Boolean) {
        // Only this flag changes; isEnabled and onTouchEvent read it.
        this.enabled = status
    }
}
