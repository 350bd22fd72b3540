/*
 * Draws a horizontal track with a filled portion and a draggable thumb, and maps touch x positions
 * to an integer progress from 0 to maxProgress. Styling and starting values are read once from the
 * seekBar styled attributes while the view is constructed. onTouchEvent passes each down or move x
 * to updateProgressAt. That method converts x into progress, assigns it and calls
 * onProgressChangedListener only when the value changed, and onDraw then renders from that
 * progress. The start and stop callbacks bracket a gesture, on down and on up or cancel.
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

class HorizontalSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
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
     * Assignments below 1 are stored as 1, so the division by maxProgress in onDraw gets a
     * positive divisor.
     */
    var maxProgress = array?.getInteger(1, 100) ?: 100
        set(value) {
            field = if (value < 1) 1 else value
            invalidate()
        }

    /**
     * Assignments are clamped to 0..maxProgress. Setting this directly does not call
     * onProgressChangedListener; only updateProgressAt does.
     */
    var progress = array?.getInteger(2, 0) ?: 0
        set(value) {
            field = MathUtils.clamp(value, 0, this.maxProgress)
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
     * Half the thumb's intrinsic width insets the track at each end, and its height sets the
     * measured height. The bundled circle drawable is used when attrs is null or the attribute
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
     * Backs isEnabled and setEnabled; while false, onTouchEvent handles no touches.
     */
    private var enabled = array?.getBoolean(0, true) ?: true

    init {
        // The property initializers above run before this block and have read every attribute, so
        // the array can be released here.
        array?.recycle()
    }

    /**
     * Clamps x to [d2, width - d2], shifts by d2, divides by the usable length, scales by
     * maxProgress and truncates. With width 300, a 40-px thumb and max 100, x = 170 gives (170 -
     * 20) / 260 * 100 = 57.69, so progress 57.
     */
    fun updateProgressAt(x: Float) {
        val d2 = this.thumb.intrinsicWidth / 2.0f
        MathUtils.clamp(x, d2, width - d2).minus(d2).div(width - d2 - d2).times(this.maxProgress)
            .toInt().run {
                if (this != progress) {
                    progress = this
                    this@HorizontalSeekBar.onProgressChangedListener?.let { it(progress) }
                }
            }
        // Set on every down and move, and cleared on up or cancel.
        isPressed = true
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun onDraw(canvas: Canvas) {
        // The local named width holds half the view height: the y of the track and of the thumb
        // centre.
        val width = height / 2.0f
        val d2 = this.thumb.intrinsicWidth / 2.0f
        canvas.drawLine(
            d2,
            width,
            this.width - d2,
            width,
            this.backgroundPaint
        )

        // Fraction of the track to fill. progressWidth turns it back into x with the same inset as
        // updateProgressAt, so 57 of 100 on a 300-px view ends at 0.57 * 260 + 20 = 168.2.
        val progressAngle = progress.toFloat() / this.maxProgress
        val progressWidth =
            progressAngle * (this.width - d2 - d2) + d2
        canvas.drawLine(
            d2,
            width,
            progressWidth,
            width,
            this.progressPaint
        )

        val intrinsicWidth: Int = this.thumb.intrinsicWidth / 2
        val intrinsicHeight: Int = this.thumb.intrinsicHeight / 2
        // Centres the thumb on the end of the filled line, truncating the bounds to whole pixels.
        this.thumb.setBounds(
            (progressWidth - intrinsicWidth).toInt(), (width - intrinsicHeight).toInt(),
            (progressWidth + intrinsicWidth).toInt(), (intrinsicHeight + width).toInt()
        )
        this.thumb.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height requests the thumb plus vertical padding, and width requests 200 px; resolveSize
        // lets the parent's measure spec override either.
        val b =
            (this.paddingTop + this.thumb.intrinsicHeight + this.paddingBottom).toFloat()
        val resolveSize =
            resolveSize(200, widthMeasureSpec)
        val resolveSize2 = resolveSize(b.toInt(), heightMeasureSpec)
        setMeasuredDimension(resolveSize, resolveSize2)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!this.enabled) {
            // Returning false on a down leaves the gesture unconsumed, so its later events are not
            // delivered here.
            return false
        }
        // 0 = down, 1 = up, 2 = move, 3 = cancel
        when (event.action) {
            0 -> {
                // The start callback receives the value from before this touch moves the thumb.
                onStartTrackingTouch?.let { it(progress) }
                updateProgressAt(event.x)
            }

            1, 3 -> {
                onStopTrackingTouch?.let { it(progress) }
                isPressed = false
            }

            2 -> {
                updateProgressAt(event.x)
                return true
            }
        }
        // Consuming every other action keeps this view the target for the rest of the gesture.
        return true
    }

    public override fun setEnabled(status: Boolean) {
        // Only this flag changes, and it is what isEnabled reports and onTouchEvent checks.
        enabled = status
    }
}
