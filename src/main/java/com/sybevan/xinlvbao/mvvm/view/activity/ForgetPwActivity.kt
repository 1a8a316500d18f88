/*
 * Sends a verification request for the typed phone number through bpService.verify_code. When the
 * request succeeds, it moves on to CodeActivity. toCode passes TYPE 1 and the number as DATA, then
 * finishes this screen so pressing back skips it.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import kotlinx.android.synthetic.main.activity_forget_pw.*
import zzw.library.MyApp.app
import zzw.library.http.api.RowsWrapper
import zzw.library.http.configuration.ApiException
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

class ForgetPwActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pw
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener { finish() }

        tvNext.setOnClickListener {
            // Only emptiness is checked here; any non-empty text is sent as the number.
            if(TextUtils.isEmpty(et.text.toString())) {
                ToastUtil.showMessage("请输入手机号")
                return@setOnClickListener
            }

            app().bpService.verify_code(et.text.toString()).compose(RxUtil.io2main()).subscribe(object : BaseObserver<RowsWrapper<String>>(disposable){
                override fun onNext(data: RowsWrapper<String>) {
                    toCode()
                }

                override fun onError(e: Throwable) {
                    // An ApiException with code 200 is treated like a successful send; any other
                    // error is shown and keeps the user here.
                    if(e is ApiException && e.code==200){
                        toCode()
                    }  else {
                        ToastUtil.showMessage(e.message)
                    }

                }

                override fun onComplete() {
                }
            })


        }
    }

    /**
     * Reads et when it runs, so DATA holds whatever the field contains when the response arrives,
     * not when the button was tapped.
     */
    fun toCode() {
        val intent = Intent(this, CodeActivity::class.java)
        intent.putExtra("TYPE",1)
        intent.putExtra("DATA",et.text.toString())
        startActivity(intent)
        finish()
    }

    override fun initListener() {
    }

}
