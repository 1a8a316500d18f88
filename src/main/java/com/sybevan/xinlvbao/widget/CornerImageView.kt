/*
 * On each draw, clips the canvas to a rounded rectangle the size of the view, with a fixed 10 dp
 * corner radius, and draws the image inside it.
 */
package com.sybevan.xinlvbao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image clipped to a rectangle with rounded corners.
 */
class CornerImageView : AppCompatImageView {

    private val radius = 10 * resources.displayMetrics.density
    private val path = Path()
    private val rect = RectF()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw so that a size change is picked up, while the Path and
        // RectF objects are reused instead of allocated in onDraw.
        path.reset()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
