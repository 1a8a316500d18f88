/*
 * Draws a red ring that fills clockwise from the top while the view is pressed, and notifies a
 * listener when it completes. `ACTION_DOWN` resets progress and starts a self-reposting task that
 * adds 1 about every 16 ms, so a full ring takes roughly 1.6 s. Lifting or cancelling resets the
 * ring to empty. The view is forced square on its longer side.
 */
package com.sybevan.xinlvbao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils

class PressProgressView : ImageView {

    private var listener: OnProgressListener? = null
    private var circRadius: Int = 0
    private var mBounds = Rect()
    private var mArcRectF = RectF()
    private var progress: Int = 0
    private var mPaint = Paint()


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight

        // Uses the larger measured side for both dimensions, so the arc's bounding rect is square
        // and the arc is circular.
        val length = if (measuredWidth > measuredHeight) measuredWidth else measuredHeight

        circRadius = length / 2

        setMeasuredDimension(length, length)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        getDrawingRect(mBounds)
        val fX = mBounds.centerX().toFloat()
        val fY = mBounds.centerY().toFloat()

        val strokeWidth = SizeUtils.dp2px(5f).toFloat()
        val padding = SizeUtils.dp2px(2f).toFloat()

        mPaint.color = Color.RED
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = strokeWidth
        mPaint.strokeCap = Paint.Cap.ROUND

        // Insets the arc by 2 dp from each edge of the drawing rect.
        mArcRectF.set(mBounds.left + padding, mBounds.top + padding, mBounds.right - padding, mBounds.bottom - padding)
        // Starts at -90 degrees, which is 12 o'clock. The sweep uses integer division, so progress
        // 37 gives 37*360/100 = 133 degrees.
        canvas.drawArc(mArcRectF, -90F, (progress * 360 / 100).toFloat(), false, mPaint)
    }

    private val progressChangeTask: Runnable = object : Runnable {
        override fun run() {
            // Dropping any pending copy of itself before reposting keeps at most one tick queued.
            removeCallbacks(this)
            progress += 1
            // Once progress leaves 0..100 it is clamped and the task stops reposting.
            if (progress !in 0..100) progress = validateProgress(progress)
            else {
                invalidate()
                postDelayed(this, 16)
            }
            // The tick that reaches 100 still reposts, and the next one clamps 101 back to 100 and
            // passes this check again. Nulling the listener limits `onFinish` to one call, and a
            // later press is not reported until `setOnProgressListener` is called again.
            if (progress == 100) {
                listener?.onFinish()
                listener = null
            }
        }
    }

    private fun start() {
        // Stopping first makes a repeated `ACTION_DOWN` restart from 0 rather than continue from
        // the old progress.
        stop()
        post(progressChangeTask)
    }

    private fun stop() {
        removeCallbacks(progressChangeTask)
        progress = 0
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                start()
                return true
            }
            // Lifting the finger or a cancelled press before completion resets the ring to empty.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                stop()
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    fun setOnProgressListener(listener: OnProgressListener?) {
        this.listener = listener
    }

    /**
     * Clamps to 0..100. With the one-step increments above, only 101 ever reaches this.
     */
    private fun validateProgress(progress: Int): Int {
        return when {
            progress > 100 -> 100
            progress < 0 -> 0
            else -> progress
        }
    }

    interface OnProgressListener {
        fun onFinish()
    }
}
