/*
 * Runs the login screen, with four ways in: a phone number that requests a verification code, a
 * password screen, WeChat, QQ and Weibo. Every path except the phone-code request is gated on the
 * agreement checkbox, and the phone-code path checks it after the number is found non-empty. The
 * QQ and Weibo flows get a third-party access token through their SDKs and pass it to qq_login or
 * wb_login. Those methods exchange it with the backend, store the returned token and profile in
 * PreferenceUtils, and route the user to phone binding or the main screen. onActivityResult must
 * forward results to the right SDK, or neither QQ nor Weibo login completes.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.provider.RecordProvider
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.tencent.connect.common.Constants
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

import zzw.library.MyApp
import zzw.library.bean.LoginBean
import zzw.library.http.api.RowsWrapper
import zzw.library.http.configuration.ApiException
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

class LoginActivity : BaseActivity() {
    /**
     * Weibo SDK handle, null until initSdk runs at the end of initView; startAuth and
     * onActivityResult use it through safe calls, so before then they do nothing.
     */
    private var mWBAPI: IWBAPI? = null
    /**
     * Shared QQ login callback: tencent.login registers it, and onActivityResult hands it to
     * Tencent.onActivityResultData so the result reaches onComplete.
     */
    var listener: IUiListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            Log.v("BaseUiListener", "onComplete")
            // The response must be a JSONObject holding string access_token and openid; otherwise
            // the cast or JSONObject.get throws instead of logging in.
            val jsonObject: JSONObject = response as JSONObject
            Log.v("BaseUiListener", "onComplete" + (jsonObject.get("access_token") as String) + (jsonObject.get("openid") as String))
            qq_login(jsonObject.get("access_token") as String,jsonObject.get("openid") as String)
        }

        override fun onError(error: UiError?) {
            Log.v("BaseUiListener", "onError")
        }

        override fun onCancel() {
            Log.v("BaseUiListener", "onCancel")
        }

        override fun onWarning(warning: Int) {
            Log.v("BaseUiListener", "onWarning ")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only exactly 11 characters switch to the btn_two background; 10 or 12 characters
                // both keep btn. This is visual only, since the click handler does not check
                // length.
                if (s.toString().length==11) {
                    tvNext.setBackgroundResource(R.drawable.btn_two)
                } else {
                    tvNext.setBackgroundResource(R.drawable.btn)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        tvNext.setOnClickListener {
            // Only emptiness is checked here, so a number of any length is sent to verify_code.
            if (TextUtils.isEmpty(et.text.toString())){
                ToastUtil.showMessage("请输入手机号")
                return@setOnClickListener
            }

            if (!checkBox.isChecked){
                ToastUtil.showMessage("请阅读并勾选页面协议")
                return@setOnClickListener
            }

            // The code request runs off the main thread via io2main and comes back on it. This
            // observer gets disposable, while the ones in qq_login and wb_login are built without
            // it.
            MyApp.app().bpService.verify_code(et.text.toString())
                .compose(RxUtil.io2main())
                .subscribe(object :BaseObserver<RowsWrapper<String>>(disposable){
                    override fun onNext(response: RowsWrapper<String>) {
                        toCode()
                    }

                    // Success or an ApiException with code 200 go on to the code screen; any
                    // other error is shown and keeps the user here.
                    override fun onError(e: Throwable) {
                        if (e is ApiException && e.code==200){
                            toCode()
                        }else{
                            ToastUtil.showMessage(e.message)
                        }
                    }

                    override fun onComplete() {
                    }

                })
        }

        llPw.setOnClickListener {
            if (!checkBox.isChecked){
                ToastUtil.showMessage("请阅读并勾选页面协议")
                return@setOnClickListener
            }
            // finish() removes this screen, so Back from the password screen does not return here.
            startActivity(Intent(this,PwLoginActivity::class.java))
            finish()
        }

        // Both spans open FileActivity and differ only in the TYPE extra: 1 here and 0 for
        // privacySpan.
        val agreementSpan = object :ClickableSpan(){
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity,FileActivity::class.java)
                intent.putExtra("TYPE",1)
                startActivity(intent)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the span's other drawing from ClickableSpan but removes the default link
                // underline.
                ds.isUnderlineText=false
            }
        }

        val privacySpan = object :ClickableSpan(){
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity,FileActivity::class.java)
                intent.putExtra("TYPE",0)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText=false
            }
        }
        // One ForegroundColorSpan object can hold only one range in a Spannable, and setting it
        // again would move it. CharacterStyle.wrap gives each range its own wrapper, so both 13–20
        // and 21–27 are coloured.
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.blue))
        val spannableStringBuilder = SpannableStringBuilder(tvBottom.text.toString())
        // The offsets are fixed and end-exclusive, so this range covers characters 13 through 19
        // and the next covers 21 through 26, leaving 20 plain. tvBottom's text must be at least 27
        // characters long, or setSpan throws.
        spannableStringBuilder.setSpan(agreementSpan,13,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(privacySpan,21,27,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(CharacterStyle.wrap(foregroundColorSpan),13,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(CharacterStyle.wrap(foregroundColorSpan),21,27,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
        // neither link would open.
        tvBottom.movementMethod=LinkMovementMethod.getInstance()
        tvBottom.text = spannableStringBuilder

        ivWx.setOnClickListener {
            if (!checkBox.isChecked){
                ToastUtil.showMessage("请阅读并勾选页面协议")
                return@setOnClickListener
            }
            // Stops early with a message if the WeChat client is missing. Otherwise it registers
            // the app and sends an auth request with scope snsapi_userinfo and state wx_login.
            val iwxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false)
            if (!iwxapi.isWXAppInstalled){
                ToastUtil.showMessage("您还未安装微信客户端")
                return@setOnClickListener
            }
            iwxapi.registerApp("YOUR_WECHAT_APP_ID")
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wx_login"
            iwxapi.sendReq(req)
        }

        ivQq.setOnClickListener {
            if (!checkBox.isChecked){
                ToastUtil.showMessage("请阅读并勾选页面协议")
                return@setOnClickListener
            }
            // A new Tencent instance is created on every tap. If its session is already valid,
            // login is skipped and the tap does nothing visible.
            val tencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext, "com.sybevan.xinlvbao.fileprovider");
            if (!tencent.isSessionValid) {
                tencent.login(this, "all", listener)
            }
        }

        ivWeibo.setOnClickListener {
            if (!checkBox.isChecked){
                ToastUtil.showMessage("请阅读并勾选页面协议")
                return@setOnClickListener
            }
            // The Weibo flow relies on mWBAPI from initSdk; the token comes back through
            // startAuth's listener.
            startAuth()
        }

        // Runs each time this screen is created, before any login starts.
        RecordProvider.clearData()
        // Must run before any Weibo tap, since startAuth does nothing while mWBAPI is null.
        initSdk()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initListener() {

    }

    /**
     * The typed phone number is passed on under the extra key DATA, and this screen finishes.
     */
    fun toCode(){
        val intent = Intent(this,CodeActivity::class.java)
        intent.putExtra("DATA",et.text.toString())
        startActivity(intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("BaseUiListener", "-->onActivityResult $requestCode resultCode=$resultCode")
        // QQ login and app-bar request codes go to the Tencent SDK with listener, which then calls
        // qq_login. Any other code goes to Weibo's authorizeCallback if the SDK was set up. super
        // runs in every case.
        if (requestCode == Constants.REQUEST_LOGIN ||
            requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener)
        } else if (mWBAPI != null) {
            mWBAPI?.authorizeCallback(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Saves the server token and profile to preferences. An empty phone sends the user to bind
     * one; otherwise they go to the main screen. Errors are shown, and the user stays here.
     */
    fun qq_login(accessToken:String,openId:String){

        MyApp.app().bpService.qq_login(accessToken,openId)
            .compose(RxUtil.io2main())
            .subscribe(object :BaseObserver<RowsWrapper<LoginBean>>(){
                override fun onNext(t: RowsWrapper<LoginBean>) {
                    // All six profile values are written before navigating. A null or empty phone
                    // sends the user to BindPhoneActivity; for example, phone "" leads to
                    // toBindPhone.
                    PreferenceUtils.putString("TOKEN",t.data.access_token)
                    PreferenceUtils.putInt("userId",t.data.userinfo.id)
                    PreferenceUtils.putString("nickname",t.data.userinfo.nickname)
                    PreferenceUtils.putString("avatar_url",t.data.userinfo.avatar_url)
                    PreferenceUtils.putString("phone",t.data.userinfo.phone)
                    PreferenceUtils.putString("sex_name",t.data.userinfo.sex_name)
                    if (TextUtils.isEmpty(t.data.userinfo.phone)){
                        toBindPhone()
                    }else{
                        toMain()
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showMessage(e.message)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Exchanges a Weibo access token with the backend and stores and routes exactly as qq_login
     * does; errors are shown as a toast and the user stays here.
     */
    fun wb_login(accessToken:String){
        MyApp.app().bpService.wb_login(accessToken)
            .compose(RxUtil.io2main())
            .subscribe(object :BaseObserver<RowsWrapper<LoginBean>>(){
                override fun onNext(t: RowsWrapper<LoginBean>) {
                    PreferenceUtils.putString("TOKEN",t.data.access_token)
                    PreferenceUtils.putInt("userId",t.data.userinfo.id)
                    PreferenceUtils.putString("nickname",t.data.userinfo.nickname)
                    PreferenceUtils.putString("avatar_url",t.data.userinfo.avatar_url)
                    PreferenceUtils.putString("phone",t.data.userinfo.phone)
                    PreferenceUtils.putString("sex_name",t.data.userinfo.sex_name)
                    if (TextUtils.isEmpty(t.data.userinfo.phone)){
                        toBindPhone()
                    }else{
                        toMain()
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showMessage(e.message)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Both navigation helpers finish this activity, so login is not left on the back stack.
     */
    fun toBindPhone(){
        startActivity(Intent(this,BindPhoneActivity::class.java))
        finish()
    }
    fun toMain(){
        startActivity(Intent(this,MainActivity::class.java))
        finish()
    }

    /**
     * 第一步：initSdk 初始化 IWBAPI ：mWBAPI = WBAPIFactory.createWBAPI(this);
     */
    private val APP_KEY = "YOUR_WEIBO_APP_KEY"//微博平台获取app_key
    /**
     * Passed with APP_KEY and SCOPE into AuthInfo in initSdk.
     */
    private val REDIRECT_URL = "http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/privilege/oauth"
    /**
     * One comma-separated string of requested Weibo permissions, built by concatenation.
     */
    private val SCOPE =
        ("email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write")

    /**
     * Builds AuthInfo from the key, redirect URL and scope, then creates and registers the API
     * object that startAuth and onActivityResult depend on.
     */
    private fun initSdk() {
        val authInfo =
            AuthInfo(this, APP_KEY, REDIRECT_URL, SCOPE)
        mWBAPI = WBAPIFactory.createWBAPI(this)
        mWBAPI?.registerApp(this, authInfo)
    }

    /**
     * 第二步：startAuth 调用 authorize 获取 Token ：mWBAPI.authorize(WbAuthListener listener);
     */
    private fun startAuth() {
        mWBAPI?.authorize(object : WbAuthListener {
            // Only success moves on: the token's accessToken string goes to wb_login. Errors and
            // cancel take no action.
            override fun onComplete(token: Oauth2AccessToken) {
                wb_login(token.accessToken)
            }
            override fun onError(error: com.sina.weibo.sdk.common.UiError?) {

            }
            override fun onCancel() {

            }
        })
    }

    /**
     * 第三步（可选）：startClientAuth 通过微博客户端授权 ： mWBAPI.authorizeClient(WbAuthListener listener);
     */
    private fun startClientAuth() {
        mWBAPI?.authorizeClient(object : WbAuthListener {
          override  fun onError(error: com.sina.weibo.sdk.common.UiError?) {
                Toast.makeText(
                    this@LoginActivity, "微博授权出错",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

          // Here success only shows a toast; the token is not passed to wb_login as it is in
          // startAuth.
          override  fun onComplete(token: Oauth2AccessToken) {
                Toast.makeText(
                    this@LoginActivity, "微博授权成功",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            // Each of the three outcomes in this listener is reported only through a short toast.
            override fun onCancel() {
                Toast.makeText(
                    this@LoginActivity, "微博授权取消",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        })
    }
}
