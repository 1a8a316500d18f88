package com.sybevan.xinlvbao.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.sybevan.xinlvbao.mvvm.view.activity.BindPhoneActivity
import com.sybevan.xinlvbao.mvvm.view.activity.MainActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import zzw.library.MyApp
import zzw.library.bean.LoginBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil

/**
 * WeChat answers the sign-in request that LoginActivity sends by starting this activity. An
 * authorised answer is signed in with wx_login; any other answer leaves the user where they were.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wx_login(resp.code)
        } else {
            finish()
        }
    }

    /**
     * Saves the server token and profile as LoginActivity.qq_login does, and routes the same way:
     * an empty phone goes to binding one, otherwise to the main screen.
     */
    fun wx_login(code: String) {
        MyApp.app().bpService.wx_login(code)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<LoginBean>>() {
                override fun onNext(t: RowsWrapper<LoginBean>) {
                    PreferenceUtils.putString("TOKEN", t.data.access_token)
                    PreferenceUtils.putInt("userId", t.data.userinfo.id)
                    PreferenceUtils.putString("nickname", t.data.userinfo.nickname)
                    PreferenceUtils.putString("avatar_url", t.data.userinfo.avatar_url)
                    PreferenceUtils.putString("phone", t.data.userinfo.phone)
                    PreferenceUtils.putString("sex_name", t.data.userinfo.sex_name)
                    if (TextUtils.isEmpty(t.data.userinfo.phone)) {
                        startActivity(Intent(this@WXEntryActivity, BindPhoneActivity::class.java))
                    } else {
                        startActivity(Intent(this@WXEntryActivity, MainActivity::class.java))
                    }
                    finish()
                }

                override fun onError(e: Throwable) {
                    finish()
                }

                override fun onComplete() {
                }
            })
    }
}
