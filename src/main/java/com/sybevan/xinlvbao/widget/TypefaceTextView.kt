package com.sybevan.xinlvbao.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sybevan.xinlvbao.R

class TypefaceTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView)
        // Reads tf_typeface with default 0, so a view without the attribute also gets the asset font.
        // Any other value keeps the default typeface.
        val typeface = ta.getInt(R.styleable.TypefaceTextView_tf_typeface, 0)

        when (typeface) {
            0 -> this.typeface = Typeface.createFromAsset(context.assets, "accidental presidency.ttf")
        }

        // The TypedArray must be recycled after reading.
        ta.recycle()
    }
}
