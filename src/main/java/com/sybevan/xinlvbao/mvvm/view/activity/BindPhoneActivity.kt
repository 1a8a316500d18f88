/*
 * Collects a phone number and asks the backend to send it a verification code before moving on to
 * code entry. The tvNext handler checks that the field is not empty, calls bpService.verify_code
 * composed with RxUtil.io2main, and on success calls toCode. toCode passes the number to
 * CodeActivity and finishes this screen, so Back from the code screen does not come here.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import zzw.library.MyApp
import zzw.library.http.api.RowsWrapper
import zzw.library.http.configuration.ApiException
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

class BindPhoneActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            // An empty field stops here with a prompt toast and sends no request; whitespace-only
            // input has nonzero length, so it passes this check and is sent.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.etPhone).text.toString())) {
                ToastUtil.showMessage("请输入手机号")
                return@setOnClickListener
            }
            MyApp.app().bpService.verify_code(findViewById<EditText>(R.id.etPhone).text.toString()).compose(
                RxUtil.io2main()
            ).subscribe(object : BaseObserver<RowsWrapper<String?>?>(disposable) {
                // The response body is not read, so any successful emission moves on to code
                // entry.
                override fun onNext(response: RowsWrapper<String?>) {
                    toCode()
                }

                // An ApiException with code 200 is treated as success. Any other error is shown and
                // leaves the user on this screen.
                override fun onError(e: Throwable) {
                    if (e is ApiException && e.code==200) {
                        toCode()
                    } else {
                        ToastUtil.showMessage(e.message)
                    }
                }

                override fun onComplete() {}
            })
        }
    }


    override fun initListener() {}

    /**
     * The number is read again from etPhone at this point, not captured when the request was sent;
     * TYPE 2 and DATA are the extras CodeActivity receives, and finish() takes this screen off the
     * back stack.
     */
    fun toCode() {
        val intent = Intent(this@BindPhoneActivity, CodeActivity::class.java)
        intent.putExtra("TYPE", 2)
        intent.putExtra("DATA", findViewById<EditText>(R.id.etPhone).text.toString())
        startActivity(intent)
        finish()
    }
}
