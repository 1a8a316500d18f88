/*
 * minIndex, maxIndex and nowIndex are kept in whole units, while drawing and dragging work in
 * tenths ("steps") spaced gap pixels apart. onDraw draws only the steps that fit around the centre
 * line. onTouchEvent turns drag distance into a step count measured from the value at touch-down.
 * setMinIndex and setMaxIndex do not clamp nowIndex.
 */
package com.sybevan.xinlvbao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A horizontal ruler with a tick every 0.1 and a label every whole number. The value under the
 * centre line changes in 0.1 steps while dragging and is reported to the listener.
 */
class ScaleView : View {

    private val density = resources.displayMetrics.density
    /**
     * 8 dp between neighbouring tenths, so one whole unit spans 80 dp.
     */
    private val gap = 8 * density
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = density
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        strokeWidth = 2 * density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    private var minIndex = 0.0
    private var maxIndex = 100.0
    private var nowIndex = 0.0
    private var downX = 0f
    private var downIndex = 0.0
    private var listener: OnScaleChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setMinIndex(min: Double) {
        minIndex = min
        invalidate()
    }

    fun setMaxIndex(max: Double) {
        maxIndex = max
        invalidate()
    }

    fun setNowIndex(now: Double) {
        nowIndex = now
        // Notifies even when the value is unchanged, unlike a drag.
        listener?.onScaleChange(now)
        invalidate()
    }

    fun setOnScaleChangeListener(listener: OnScaleChangeListener) {
        this.listener = listener
    }

    /** A value set before the listener was attached reaches it once the shown ruler is laid out. */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (changed && visibility == VISIBLE) listener?.onScaleChange(nowIndex)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width follows the parent's spec. Height asks for 64 dp but yields to an exact or at-most
        // spec.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((64 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val center = width / 2f
        canvas.drawLine(0f, 0f, width.toFloat(), 0f, tickPaint)
        // Steps are tenths, so 72.6 is step 726.
        val nowStep = nowIndex * 10
        // Steps from the centre to each edge, plus one so that a partly visible tick is drawn. For
        // example, a 360 px view at density 2 has center 180 and gap 16, giving visible 12.
        val visible = (center / gap).toInt() + 1
        // The range is cut to min and max, so no ticks appear past the ruler's ends. With min 0,
        // max 100, now 72.6 and visible 12, the loop runs from step 714 to 738.
        val first = Math.max(Math.round(minIndex * 10), Math.round(nowStep) - visible)
        val last = Math.min(Math.round(maxIndex * 10), Math.round(nowStep) + visible)
        for (step in first..last) {
            val x = center + ((step - nowStep) * gap).toFloat()
            val length = when {
                step % 10 == 0L -> 24 * density
                step % 5 == 0L -> 16 * density
                else -> 10 * density
            }
            canvas.drawLine(x, 0f, x, length, tickPaint)
            if (step % 10 == 0L) canvas.drawText((step / 10).toString(), x, 42 * density, textPaint)
        }
        canvas.drawLine(center, 0f, center, 32 * density, linePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                downX = event.x
                downIndex = nowIndex
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging left moves the ruler left, so the value under the centre grows.
                val steps = Math.round(downIndex * 10 - (event.x - downX) / gap)
                // Dragging 3.6 gaps left from 72.6 gives 726 + 3.6, which rounds to step 730, so
                // the value is 73.0, then clamped into min..max. The listener fires only when the
                // value changes.
                val value = Math.min(maxIndex, Math.max(minIndex, steps / 10.0))
                if (value != nowIndex) {
                    nowIndex = value
                    invalidate()
                    listener?.onScaleChange(value)
                }
            }
        }
        // Consuming every event, DOWN included, keeps the later MOVE events coming to this view.
        return true
    }

    fun interface OnScaleChangeListener {
        fun onScaleChange(value: Double)
    }
}
