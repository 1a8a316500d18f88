/*
 * Runs the sign-in and account flows under Robolectric against a local HTTP server on port 8686.
 * The flows are SMS code login, password login, forgotten password, and QQ, Weibo and WeChat login
 * followed by phone binding. The file also checks the response converter and the token header.
 * Helpers build on each other: codeScreen opens the code screen, smsLogin enters the code the
 * server sent, and register then sets a password. next waits for a started activity, checks its
 * class and opens it. Accounts made early in a test are reused later in the same test, so the
 * order of steps matters. offline stops the server for one tap and restarts it whatever the
 * outcome.
 */
package com.sybevan.xinlvbao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sybevan.xinlvbao.mvvm.view.activity.*
import com.sybevan.xinlvbao.wxapi.WXEntryActivity
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.WeChatClient
import java.time.Duration
import zzw.library.MyApp
import zzw.library.http.api.RowsWrapper
import zzw.library.http.configuration.ApiConverterFactory
import zzw.library.http.configuration.ApiException
import zzw.library.util.PreferenceUtils

/** Jobs 3-7: sign-in and account screens against the stand-in server. */
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class LoginJobsTest : AppTest() {
    private fun Activity.type(id: Int, s: String) = findViewById<TextView>(id).setText(s)
    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun pref(k: String) = PreferenceUtils.getString(k)

    /** Waits for [a] to start [cls] and opens it. */
    private fun next(a: Activity, cls: Class<*>): Activity {
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(cls.name, shadowOf(a).peekNextStartedActivity().component!!.className)
        // The loop drains any further started intents, so the next peek only sees activities
        // started after this step.
        return follow(a).also { while (shadowOf(a).nextStartedActivity != null) Unit }
    }

    /** Lets a refused request come back, then checks that [a] started nothing. */
    private fun stays(a: Activity) {
        // About 600 ms of idling and sleeping lets a background response arrive before the check
        // that nothing started.
        repeat(30) { idle(); Thread.sleep(20) }
        assertNull(shadowOf(a).nextStartedActivity)
    }

    /** With the server down, a tap on [id] leaves [a] where it is and tells why; a fresh server serves later tests. */
    private fun offline(a: Activity, id: Int) {
        server.stop()
        ShadowToast.reset()
        // The finally block restarts the server even when an assertion fails, so the rest of the
        // test can still reach it.
        try { a.click(id); stays(a); assertNotNull(toast()) } finally { StandInServer.start(8686) }
    }

    private fun login(agree: Boolean = true) = launch(LoginActivity::class.java).apply {
        // The login buttons only proceed with the agreement box ticked, and agree=false leaves it
        // unticked.
        findViewById<CheckBox>(R.id.checkBox).isChecked = agree
    }

    private fun codeScreen(phone: String): Activity {
        val login = login()
        login.type(R.id.et, phone)
        login.click(R.id.tvNext)
        return next(login, CodeActivity::class.java)
    }

    private fun smsLogin(phone: String, cls: Class<*>): Activity {
        val code = codeScreen(phone)
        // Typing the full code is enough, and the next screen starts without a confirm tap.
        code.type(R.id.ver, server.lastCode(phone))
        return next(code, cls)
    }

    private fun register(phone: String, pw: String) {
        val pwScreen = smsLogin(phone, PwActivity::class.java)
        pwScreen.type(R.id.et, pw)
        pwScreen.click(R.id.tvNext)
        next(pwScreen, UserInfoActivity::class.java)
    }

    private fun pwLogin(phone: String, pw: String, ok: Boolean) {
        val a = launch(PwLoginActivity::class.java)
        a.type(R.id.etPhone, phone)
        a.type(R.id.etPw, pw)
        a.click(R.id.tvNext)
        // On success MainActivity must stay open, and on failure nothing may start.
        if (ok) assertFalse(next(a, MainActivity::class.java).isFinishing) else stays(a)
    }

    @Test
    fun job3SmsLogin() {
        PreferenceUtils.putBoolean("FirstRun", false)
        val login = follow(launch(SplashActivity::class.java))
        assertTrue(login is LoginActivity)
        login.click(R.id.tvNext)
        assertEquals("请输入手机号", toast())
        login.type(R.id.et, "13800000003")
        login.click(R.id.tvNext)
        assertEquals("请阅读并勾选页面协议", toast())
        login.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        login.click(R.id.tvNext)
        val code = next(login, CodeActivity::class.java)
        // One second after the code screen opens, the resend countdown reads 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(texts(code).containsAll(listOf("13800000003", "59", "秒后重新发送验证码")))
        val sent = server.lastCode("13800000003")
        // Picks a code that differs from the sent one: 111111 if 000000 was sent, otherwise
        // 000000.
        code.type(R.id.ver, if (sent == "000000") "111111" else "000000")
        stays(code)
        assertEquals("验证码错误", toast())
        code.type(R.id.ver, sent)
        val pw = next(code, PwActivity::class.java)
        // The code login stores phone, token and nickname before any password is set.
        assertEquals("13800000003", pref("phone"))
        assertTrue(pref("TOKEN").isNotEmpty() && pref("nickname").isNotEmpty())
        pw.click(R.id.tvNext)
        assertEquals("请输入密码", toast())
        // Five characters are refused and six are accepted.
        pw.type(R.id.et, "12345")
        pw.click(R.id.tvNext)
        assertEquals("密码最少六位", toast())
        pw.type(R.id.et, "123456")
        pw.click(R.id.tvNext)
        assertTrue(texts(next(pw, UserInfoActivity::class.java)).contains("设置"))
        // Once the phone has a password, the code login goes straight to MainActivity.
        smsLogin("13800000003", MainActivity::class.java)
        pwLogin("13800000003", "123456", true)
        val resend = codeScreen("13800000003")
        // After 62 seconds the countdown has ended, so tvDes offers a resend. With the server
        // down, the label keeps that offer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62))
        offline(resend, R.id.tvDes)
        assertEquals("点击重发验证码", resend.findViewById<TextView>(R.id.tvDes).text.toString())
    }

    @Test
    fun job4PasswordLogin() {
        // Two accounts with different passwords, so the wrong-password case uses another user's
        // real password.
        register("13800000004", "pass0004")
        register("13800000044", "pass0044")
        val login = login()
        login.click(R.id.llPw)
        val a = next(login, PwLoginActivity::class.java)
        a.type(R.id.etPhone, "13800000004")
        a.type(R.id.etPw, "pass0044")
        a.click(R.id.tvNext)
        stays(a)
        assertEquals("密码错误", toast())
        a.type(R.id.etPw, "pass0004")
        a.click(R.id.tvNext)
        next(a, MainActivity::class.java)
        assertEquals("13800000004", pref("phone"))
    }

    @Test
    fun job5ForgotPassword() {
        register("13800000005", "oldpass5")
        val pwLogin = launch(PwLoginActivity::class.java)
        pwLogin.click(R.id.tvForgetPw)
        val forget = next(pwLogin, ForgetPwActivity::class.java)
        forget.type(R.id.et, "13800000005")
        forget.click(R.id.tvNext)
        val code = next(forget, CodeActivity::class.java)
        code.type(R.id.ver, server.lastCode("13800000005"))
        val pw = next(code, PwActivity::class.java)
        pw.type(R.id.et, "newpass5")
        pw.click(R.id.tvNext)
        next(pw, MainActivity::class.java)
        // After the reset the old password fails and the new one works.
        pwLogin("13800000005", "oldpass5", false)
        pwLogin("13800000005", "newpass5", true)
        offline(launch(ForgetPwActivity::class.java).apply { type(R.id.et, "13800000005") }, R.id.tvNext)
    }

    /** From BindPhoneActivity: [phone] gets a code, the code binds it, a password is set, on to MainActivity. */
    private fun bindPhone(bind: Activity, phone: String, password: String) {
        bind.type(R.id.etPhone, phone)
        bind.click(R.id.tvNext)
        val code = next(bind, CodeActivity::class.java)
        val sent = server.lastCode(phone)
        code.type(R.id.ver, if (sent == "000000") "111111" else "000000")
        stays(code)
        assertEquals("验证码错误", toast())
        code.type(R.id.ver, sent)
        val pw = next(code, PwActivity::class.java)
        pw.type(R.id.et, password)
        pw.click(R.id.tvNext)
        next(pw, MainActivity::class.java)
        assertEquals(phone, pref("phone"))
    }

    @Test
    fun job6QqAndWeiboThenBindPhone() {
        val login = login()
        login.click(R.id.ivQq)
        val bind = next(login, BindPhoneActivity::class.java)
        assertEquals("", pref("phone"))
        // Ten digits fail the format check, and no code is sent.
        bind.type(R.id.etPhone, "1380000000")
        bind.click(R.id.tvNext)
        stays(bind)
        assertEquals("手机号格式不正确", toast())
        bindPhone(bind, "13800000006", "qqpass66")
        // The QQ account is now bound, so a second QQ login goes straight in. Weibo is a separate
        // account and still needs binding.
        login().apply { click(R.id.ivQq); next(this, MainActivity::class.java) }
        pwLogin("13800000006", "qqpass66", true)
        login().apply { click(R.id.ivWeibo); next(this, BindPhoneActivity::class.java) }
        assertEquals("", pref("phone"))
        offline(launch(BindPhoneActivity::class.java).apply { type(R.id.etPhone, "13800000066") }, R.id.tvNext)
    }

    @Test
    fun job7WeChatLogin() {
        PreferenceUtils.putBoolean("FirstRun", false)
        // Without the agreement ticked, WeChat is refused before the client check.
        login(agree = false).click(R.id.ivWx)
        assertEquals("请阅读并勾选页面协议", toast())
        val login = follow(launch(SplashActivity::class.java))
        login.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        login.click(R.id.ivWx)
        // With no WeChat client present, the tap shows a toast and starts nothing.
        assertEquals("您还未安装微信客户端", toast())
        assertNull(shadowOf(login).nextStartedActivity)
        // From here WeChatClient answers each login request with allow or deny.
        val weChat = WeChatClient(server)
        fun answered(allow: Boolean, from: Activity = login): Activity {
            from.click(R.id.ivWx)
            weChat.answer(allow)
            return follow(from).also { assertTrue(it is WXEntryActivity) }
        }
        // A denied login closes WXEntryActivity, leaves login where it is and stores no token.
        assertTrue(answered(false).isFinishing)
        stays(login)
        assertEquals("", pref("TOKEN"))
        // The first allowed WeChat login needs a phone. After binding, a later WeChat login opens
        // MainActivity.
        bindPhone(next(answered(true), BindPhoneActivity::class.java), "13800000007", "wxpass77")
        next(answered(true, login()), MainActivity::class.java)
    }

    @Test
    fun codeTypeRoutesToPasswordScreen() {
        register("13800000008", "pass0008")
        // TYPE 1 with a phone is the reset path: any six digits move on, and the code travels to
        // PwActivity as DATA_TWO.
        val code = launch(CodeActivity::class.java, Intent().putExtra("TYPE", 1).putExtra("DATA", "13800000008"))
        code.type(R.id.ver, "999999")
        val pw = next(code, PwActivity::class.java)
        assertEquals(1, pw.intent.getIntExtra("TYPE", 0))
        assertEquals("999999", pw.intent.getStringExtra("DATA_TWO"))
        pw.type(R.id.et, "newpass8")
        pw.click(R.id.tvNext)
        // The wrong code is rejected only when the new password is sent, and the old password
        // still works.
        stays(pw)
        assertEquals("验证码错误", toast())
        pwLogin("13800000008", "pass0008", true)
    }

    @Test
    fun apiExceptions() {
        val login = login()
        // A three-digit phone gets no code screen.
        login.type(R.id.et, "123")
        login.click(R.id.tvNext)
        stays(login)
        val type = object : TypeToken<RowsWrapper<String>>() {}.type
        // Builds the app's converter directly to check how it maps response codes to results or
        // exceptions.
        val convert = ApiConverterFactory(Gson()).responseBodyConverter(type, arrayOf(), null)!!
        fun body(s: String) = ResponseBody.create(MediaType.parse("application/json"), s)
        val e = assertThrows(ApiException::class.java) { convert.convert(body("""{"code":400,"message":"验证码错误","data":null}""")) }
        assertEquals(400 to "验证码错误", e.code to e.message)
        // A code of 200 still throws when data is an object where a String is expected, and the
        // exception keeps code 200.
        assertEquals(200, assertThrows(ApiException::class.java) { convert.convert(body("""{"code":200,"message":"ok","data":{}}""")) }.code)
        assertEquals("x", (convert.convert(body("""{"code":200,"message":"ok","data":"x"}""")) as RowsWrapper<*>).data)
    }

    @Test
    fun tokenHeaderCarriesStoredToken() {
        smsLogin("13800000009", PwActivity::class.java)
        assertEquals("13800000009", MyApp.app().bpService.get_info().blockingFirst().data.userinfo.phone)
        // A token the server doesn't know makes get_info fail with code 401.
        PreferenceUtils.putString("TOKEN", "stale")
        val e = assertThrows(ApiException::class.java) { MyApp.app().bpService.get_info().blockingFirst() }
        assertEquals(401, e.code)
    }
}
