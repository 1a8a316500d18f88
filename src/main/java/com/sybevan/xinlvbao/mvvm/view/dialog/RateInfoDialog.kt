package com.sybevan.xinlvbao.mvvm.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.sybevan.xinlvbao.R

/**
 * Explains the resting heart rate chart; closed by tapping outside or back.
 */
class RateInfoDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_rate_info, container, false)
    }
}
