/*
 * Logs in with phone and password through pwd_login and, on success, saves the access token and
 * profile fields under the same preference keys PwActivity uses before opening MainActivity. The
 * other buttons go back, switch to LoginActivity while closing this screen, or open
 * ForgetPwActivity on top of it.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.utils.BaseObserver

import kotlinx.android.synthetic.main.activity_pw_login.*

import zzw.library.MyApp
import zzw.library.bean.LoginBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

class PwLoginActivity : BaseActivity() {
    override fun initListener() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener {
            finish()
        }

        tvNext.setOnClickListener {
            // Both fields are sent as typed, with no empty or length check before the request.
            MyApp.app().bpService.pwd_login(
                etPhone.text.toString(),
                etPw.text.toString()
            ).compose(RxUtil.io2main())
                .subscribe(object : BaseObserver<RowsWrapper<LoginBean>>(disposable) {
                    override fun onNext(t: RowsWrapper<LoginBean>) {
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
                        // Errors only show their message, so the user stays here to retry.
                        ToastUtil.showMessage(apiException.message)
                    }

                })
        }
        tvToPw.setOnClickListener {
            // Finishing here means pressing back from LoginActivity does not return to this
            // screen.
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        }
        tvForgetPw.setOnClickListener {
            // No finish call, so leaving ForgetPwActivity comes back here.
            startActivity(Intent(this,ForgetPwActivity::class.java))
        }
    }

        override fun getLayoutId(): Int {
            return R.layout.activity_pw_login
        }

        fun toMain() {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
}
