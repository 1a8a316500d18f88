/*
 * Shows a heart rate against a user range. `setMin` and `setMax` store and label the bounds.
 * `setHeart` then positions a bar by its horizontal constraint bias and reports to the listener
 * whether the value is low, high or normal, using whatever min and max are set at that moment.
 */
package com.sybevan.xinlvbao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sybevan.xinlvbao.R

class HeartRangeView : FrameLayout {

    private var min = 0
    private var max = 0

    private var listener : OnHeartRangeListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private lateinit var heartRateView: ConstraintLayout
    private lateinit var tvMin: TextView
    private lateinit var tvMax: TextView
    private lateinit var tvHeart: TextView
    private lateinit var llBar: LinearLayout

    private fun initView(context: Context) {
        // Inflates without attaching, then adds the root itself, so the layout's own root becomes
        // the single child of this FrameLayout.
        heartRateView = LayoutInflater.from(context).inflate(R.layout.view_heart_rate, this, false) as ConstraintLayout
        tvMin = heartRateView.findViewById(R.id.tv_min)
        tvMax = heartRateView.findViewById(R.id.tv_max)
        tvHeart = heartRateView.findViewById(R.id.tv_current_heart)
        llBar = heartRateView.findViewById(R.id.ll_bar)
        addView(heartRateView)
    }

    fun setMin(min: Int) {
        this.min = min
        tvMin.text = min.toString()
    }

    fun setMax(max: Int) {
        this.max = max
        tvMax.text = max.toString()
    }

    fun setHeart(heart: Int) {
        tvHeart.text = heart.toString()
        val heartBias: Float
        var h = heart
        when {
            // Clamping to 30..230 keeps every bias below inside 0..1.
            h < 30 -> h = 30
            h > 230 -> h = 230
        }
        // 低于下限映射到0~0.12，正常范围映射到0.12~0.88，高于上限映射到0.88~1
        when {
            h < min -> {
                // The listener receives the clamped value, so a reading of 250 is reported as 230.
                listener?.onTooLow(h)
                // Example with min 60 and h 45: 0.12*(15/30) = 0.06.
                heartBias = 0.12f * ((h - 30f) / (min - 30f))
            }
            h > max -> {
                listener?.onTooHigh(h)
                // Example with max 100 and h 165: 0.88 + 0.12*(65/130) = 0.94.
                heartBias = 0.88f + 0.12f * ((h - max) / (230f - max))
            }
            else -> {
                listener?.onNormal()
                // Example with min 60, max 100 and h 80: 0.12 + 0.76*(20.5/40.5) ≈ 0.505. The +0.5
                // keeps the divisor nonzero when min equals max.
                heartBias = 0.12f + (0.76f * ((h - min + 0.5f) / (max - min + 0.5f)))
            }
        }

        // Reassigning `layoutParams` requests a new layout, which moves the bar.
        val layoutParams = llBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.horizontalBias = heartBias
        llBar.layoutParams = layoutParams
    }

    fun setOnHeartRangeListener(listener: OnHeartRangeListener?){
        this.listener = listener
    }

    interface OnHeartRangeListener {
        fun onTooLow(heart:Int)

        fun onTooHigh(heart:Int)

        fun onNormal()
    }
}
