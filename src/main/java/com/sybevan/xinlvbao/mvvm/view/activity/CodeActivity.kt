/*
 * Shows a screen for entering an SMS code sent to the phone number in the "DATA" extra. The "TYPE"
 * extra decides what the finished code is used for: type 1 hands it to PwActivity, type 2 binds
 * the phone through bind_phone, and any other value logs in through sms_login. Both network paths
 * save the returned token and profile fields with PreferenceUtils, then open PwActivity when
 * is_first is 1 and MainActivity otherwise. A Handler runs a 60-second countdown, started in
 * initView and restarted by resendMsm, and only after it ends can verify_code be triggered.
 * onDestroy clears the countdown's pending messages.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import kotlinx.android.synthetic.main.activity_code.*

import zzw.library.MyApp
import zzw.library.bean.LoginBean
import zzw.library.http.api.RowsWrapper
import zzw.library.http.configuration.ApiException
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

class CodeActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra gives 0, which falls through to the sms_login branch below.
        type=intent.getIntExtra("TYPE", 0)
        tvPhone.setText(intent.getStringExtra("DATA"))
        // Starts the first countdown tick one second from now; handleMessage ignores the what
        // value 110, so every message counts as a tick.
        myHandler.sendEmptyMessageDelayed(110, 1000)
        ivBack.setOnClickListener {
            finish()
        }
        ver.addInputCompleteListener { code ->
            if (type==1){
                // Kept in the field so toPw can forward it as "DATA_TWO".
                this.code=code
                toPw()
            }else if (type==2){
                // bind_phone reads the code from this field rather than from a parameter, so it
                // must be set first.
                this.code=code
                bind_phone()
            }else {
                MyApp.app().bpService.sms_login(intent.getStringExtra("DATA"), code).compose(RxUtil.io2main())
                    .subscribe(object : BaseObserver<RowsWrapper<LoginBean>>(disposable) {
                        override fun onNext(t: RowsWrapper<LoginBean>) {
                            PreferenceUtils.putString("TOKEN", t.data.access_token)
                            PreferenceUtils.putInt("userId", t.data.userinfo.id)
                            PreferenceUtils.putString("nickname", t.data.userinfo.nickname)
                            PreferenceUtils.putString("avatar_url", t.data.userinfo.avatar_url)
                            PreferenceUtils.putString("phone",t.data.userinfo.phone)
                            PreferenceUtils.putString("sex_name",t.data.userinfo.sex_name)
                            // On this path toPw forwards the original TYPE, which here is neither
                            // 1 nor 2.
                            if (t.data.is_first==1){
                                toPw()
                            }else{
                                toMain()
                            }
                        }

                        override fun onComplete() {
                        }

                        // Only the message is shown; the entered code stays and nothing is
                        // retried.
                        override fun onError(e: Throwable) {
                            ToastUtil.showMessage(e.message)
                        }

                    })
            }


        }

        ivBack.setOnClickListener { finish() }
    }

    fun bind_phone(){
        MyApp.app().bpService.bind_phone(intent.getStringExtra("DATA"), code).compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<LoginBean>>(disposable) {
                override fun onNext(t: RowsWrapper<LoginBean>) {
                    // Unlike the sms_login path, sex_name is not stored here.
                    PreferenceUtils.putString("TOKEN", t.data.access_token)
                    PreferenceUtils.putInt("userId", t.data.userinfo.id)
                    PreferenceUtils.putString("nickname", t.data.userinfo.nickname)
                    PreferenceUtils.putString("avatar_url", t.data.userinfo.avatar_url)
                    PreferenceUtils.putString("phone",t.data.userinfo.phone)
                    if (t.data.is_first==1){
                        toPw()
                    }else{
                        toMain()
                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showMessage(e.message)
                }

            })
    }
    /**
     * Seconds left in the countdown, starting at 60.
     */
    var time=60
    var type=0
    var code:String=""
    override fun initListener() {
    }

    /**
     * Takes TYPE and DATA from this activity's own intent, adds the entered code, and finishes so
     * the code screen is not left on the back stack.
     */
    fun toPw(){
        var intent=Intent(this,PwActivity::class.java)
        intent.putExtra("TYPE",getIntent().getIntExtra("TYPE", 0))
        intent.putExtra("DATA",getIntent().getStringExtra("DATA"))
        intent.putExtra("DATA_TWO",code)
        startActivity(intent)
        finish()
    }
    fun toMain(){
        var intent= Intent(this,MainActivity::class.java)
        startActivity(intent)
        finish()
    }
    fun verify_code(){
        // Asks the server to send a new code to the DATA number; a successful reply restarts the
        // countdown through resendMsm.
        MyApp.app().bpService.verify_code(intent.getStringExtra("DATA")).compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<String>>(disposable) {
                override fun onNext(t: RowsWrapper<String>) {
                    resendMsm()
                }

                // The countdown restarts on an ApiException with code 200; other API codes leave
                // the resend link clickable, and any other error type is shown and leaves it too.
                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        if (e.code == 200) {
                            resendMsm()
                        }
                    }else{
                        ToastUtil.showMessage(e.message)
                    }
                }

                override fun onComplete() {
                }

            })
    }

    fun resendMsm(){
        time=60
        tvMill.setText(time.toString())
        tvDes.setText("秒后重新发送验证码")
        // The empty listener replaces the verify_code listener, so taps during the countdown do
        // nothing.
        tvDes.setOnClickListener { }
        myHandler.sendEmptyMessageDelayed(110,1000)
    }
    // Counts down once per second; when it reaches zero the resend link becomes clickable
    var myHandler=object:Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Example: from 60 the ticks show 59 down to 0 over 60 seconds, and the next tick
            // takes the else branch, about 61 seconds after the start.
            if (time>0) {
                time--
                tvMill.setText(time.toString())
                tvDes.setText("秒后重新发送验证码")
                tvDes.setOnClickListener { }
                sendEmptyMessageDelayed(110, 1000)
            }else{
                // The reset to 60 only prepares the field; resendMsm sets it again before the next
                // countdown.
                time=60
                tvMill.setText("")
                tvDes.setText("点击重发验证码")
                tvDes.setOnClickListener { verify_code() }
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_code
    }

    override fun onDestroy() {
        // Drops queued ticks so the handler does not update views after the activity is destroyed.
        myHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
