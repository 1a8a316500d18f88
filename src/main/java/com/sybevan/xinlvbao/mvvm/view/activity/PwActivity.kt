/*
 * Collects a new password of at least six characters and sends it through one of two service
 * calls, chosen by the TYPE intent extra. Type 0, which is also the default, calls set_pwd and on
 * success moves to UserInfoActivity through toUserInfo. Any other type calls forget_pwd with the
 * DATA and DATA_TWO extras, stores the returned token and profile fields in PreferenceUtils, then
 * opens MainActivity through toMain. Both requests run through RxUtil.io2main and are tied to the
 * base class's disposable, and each navigation helper finishes this screen.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.utils.BaseObserver

import kotlinx.android.synthetic.main.activity_pw.*

import zzw.library.MyApp
import zzw.library.bean.LoginBean
import zzw.library.http.api.RowsWrapper
import zzw.library.http.configuration.ApiException
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

class PwActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pw
    }

    override fun initListener() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read once here and captured by the click listener, so every tap uses the type the screen
        // was opened with.
        val type = intent.getIntExtra("TYPE", 0)
        tvNext.setOnClickListener {
            if (TextUtils.isEmpty(et.text.toString())) {
                ToastUtil.showMessage("请输入密码")
                return@setOnClickListener
            }
            // Length counts raw characters with no trimming, so "12345" is rejected and "123456"
            // or six spaces pass.
            if(et.text.toString().length<6){
                ToastUtil.showMessage("密码最少六位")
                return@setOnClickListener
            }
            if (type == 0) {
                MyApp.app().bpService.set_pwd(et.text.toString()).compose(RxUtil.io2main())
                    .subscribe(object : BaseObserver<RowsWrapper<String>>(disposable) {
                        override fun onNext(t: RowsWrapper<String>) {
                            toUserInfo()
                        }

                        override fun onComplete() {
                        }

                        override fun onError(apiException: Throwable) {
                            // an ApiException with code 200 still counts as success
                            if(apiException is ApiException && apiException.code==200){
                                toUserInfo()
                            }else{
                                // Any other error is shown and leaves the user on this screen.
                                ToastUtil.showMessage(apiException.message)
                            }
                        }

                    })
            } else {
                // Both extras are passed exactly as received; a missing extra is null from
                // getStringExtra.
                MyApp.app().bpService.forget_pwd(
                    intent.getStringExtra("DATA"),
                    intent.getStringExtra("DATA_TWO"),
                    et.text.toString()
                )
                    .compose(RxUtil.io2main())
                    .subscribe(object : BaseObserver<RowsWrapper<LoginBean>>(disposable) {
                        override fun onNext(t: RowsWrapper<LoginBean>) {
                            // Stored before toMain runs, so MainActivity starts with the session
                            // already saved; these keys match those written by PwLoginActivity.
                            PreferenceUtils.putString("TOKEN", t.data.access_token)
                            PreferenceUtils.putInt("userId", t.data.userinfo.id)
                            PreferenceUtils.putString("nickname", t.data.userinfo.nickname)
                            PreferenceUtils.putString("avatar_url", t.data.userinfo.avatar_url)
                            PreferenceUtils.putString("phone", t.data.userinfo.phone)
                            PreferenceUtils.putString("sex_name", t.data.userinfo.sex_name)
                            toMain()
                        }

                        override fun onComplete() {
                        }

                        override fun onError(apiException: Throwable) {
                            // A failed reset only shows the message and keeps the user on this
                            // screen.
                            ToastUtil.showMessage(apiException.message)
                        }

                    })
            }
        }

        ivBack.setOnClickListener {
            finish()
        }
    }

    fun toUserInfo() {
        // Finishing after the start keeps this screen out of the back stack.
        UserInfoActivity.startActivity(this, false)
        finish()
    }

    fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
