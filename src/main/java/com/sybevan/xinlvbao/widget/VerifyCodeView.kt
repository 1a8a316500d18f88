/*
 * An edit text held to six numeric characters. Its watcher calls each listener, in the order
 * added, whenever an edit leaves the text at full length.
 */
package com.sybevan.xinlvbao.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input for a 6-digit SMS code; the listeners get the code once the sixth digit is typed.
 */
class VerifyCodeView : AppCompatEditText {

    private val listeners = mutableListOf<OnInputCompleteListener>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Input past six characters is cut off, so the text never exceeds CODE_LENGTH.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Fires on any edit that ends at six characters, so replacing a digit in a full
                // code calls the listeners again.
                if (s.length == CODE_LENGTH) listeners.forEach { it.onComplete(s.toString()) }
            }
        })
    }

    fun addInputCompleteListener(listener: OnInputCompleteListener) {
        listeners.add(listener)
    }

    fun interface OnInputCompleteListener {
        fun onComplete(code: String)
    }

    companion object {
        private const val CODE_LENGTH = 6
    }
}
