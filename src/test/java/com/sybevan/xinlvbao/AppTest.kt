package com.sybevan.xinlvbao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import standin.StandInServer
import zzw.library.MyApp
import zzw.library.bean.LoginBean
import zzw.library.util.PreferenceUtils

/** Shared steps of the tests: the real App, activities as the app starts them, the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTest {
    val server: StandInServer = StandInServer.start(8686)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (network answers come back through it), at most 10 s. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Starts the activity that [from] started last, as the system would. */
    fun follow(from: Activity): Activity {
        val next = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started by $from")
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(a: Activity) = texts(a.window.decorView)

    /** Writes what an SMS login writes for [phone], with a token the server gave; returns the server's answer. */
    fun signIn(phone: String): LoginBean {
        val api = MyApp.app().bpService
        api.verify_code(phone).blockingFirst()
        val d = api.sms_login(phone, server.lastCode(phone)).blockingFirst().data
        PreferenceUtils.putBoolean("FirstRun", false)
        PreferenceUtils.putString("TOKEN", d.access_token)
        PreferenceUtils.putInt("userId", d.userinfo.id)
        PreferenceUtils.putString("phone", d.userinfo.phone)
        return d
    }
}
