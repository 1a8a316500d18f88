/*
 * Sends feedback text, and optionally a phone number, through bpService.feedback_add. The switch
 * listener shows rlPhone only while switchView is on. The submit handler checks the text first,
 * and checks the phone only when the switch is on. It then picks the one-argument or
 * three-argument call. It subscribes on RxUtil.io2main with a BaseObserver that is given the
 * activity's disposable.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.github.iielse.switchbutton.SwitchView
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import kotlinx.android.synthetic.main.activity_feedback.*
import zzw.library.MyApp.app
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

class FeedbackActivity:BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {

        switchView.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView) {
                rlPhone.visibility = View.VISIBLE
                switchView.isOpened = true
            }

            override fun toggleToOff(view: SwitchView) {
                // INVISIBLE instead of GONE keeps the phone row's space, so the layout does not
                // shift when the switch changes.
                rlPhone.visibility = View.INVISIBLE
                switchView.isOpened = false
            }
        })

        tvSubmit.setOnClickListener {
            // TextUtils.isEmpty checks only the length, so text made of spaces passes.
            if(TextUtils.isEmpty(et.text.toString())) {
                ToastUtil.showMessage("请填写您要添加的项目")
                return@setOnClickListener
            }

            if(switchView.isOpened && TextUtils.isEmpty(etPhone.text.toString())) {
                ToastUtil.showMessage("请填写手机号")
                return@setOnClickListener
            }

            var api = app().bpService.feedback_add(et.text.toString())

            // When the switch is on and a phone number is entered, the three-argument call sends
            // "1" and the number along with the text.
            if(switchView.isOpened && !TextUtils.isEmpty(etPhone.text.toString())) {
                 api = app().bpService.feedback_add(et.text.toString(),"1",etPhone.text.toString())
            }
            api.compose(RxUtil.io2main()).subscribe(object : BaseObserver<RowsWrapper<List<String>>>(disposable){
                override fun onNext(data: RowsWrapper<List<String>>) {
                    ToastUtil.showMessage("反馈成功")
                    // The screen closes only on onNext. onError shows the error and leaves it open.
                    finish()
                }

                // Nothing happens on completion; the screen is closed in onNext.
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showMessage(e.message)
                }
            })

        }
    }

    /**
     * All listeners are set in initView, so this override is empty.
     */
    override fun initListener() {
    }

}
