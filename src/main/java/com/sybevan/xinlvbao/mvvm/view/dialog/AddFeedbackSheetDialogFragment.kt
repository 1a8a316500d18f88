/*
 * Bottom sheet that inflates its layout and wires the submit button. On submit the button checks
 * the text field and sends its text through bpService.feedback_add, composed with RxUtil.io2main.
 * Success shows a toast and closes the sheet. onError and onComplete are empty, so a failed
 * request leaves the sheet open with no message.
 */
package com.sybevan.xinlvbao.mvvm.view.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.utils.BaseObserver
import zzw.library.MyApp
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

/**
 * Asks for a sport that is missing from the list and sends it as feedback.
 */
class AddFeedbackSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_add_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val et = view.findViewById<EditText>(R.id.et)
        view.findViewById<View>(R.id.tvSubmit).setOnClickListener {
            // Empty text shows a prompt and sends nothing. Text made only of spaces passes this
            // check.
            if (TextUtils.isEmpty(et.text.toString())) {
                ToastUtil.showMessage("请填写您要添加的项目")
                return@setOnClickListener
            }
            MyApp.app().bpService.feedback_add(et.text.toString())
                .compose(RxUtil.io2main())
                .subscribe(object : BaseObserver<RowsWrapper<List<String>>>() {
                    override fun onNext(data: RowsWrapper<List<String>>) {
                        ToastUtil.showMessage("反馈成功")
                        // dismissAllowingStateLoss avoids a crash when the response arrives after
                        // the host has saved its state.
                        dismissAllowingStateLoss()
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
        }
    }
}
