/*
 * Sets up process-wide state when the application starts. It stores the application context in a
 * static field and initialises the helper utilities. It registers the two warning sounds, then
 * creates a MyApp instance and forwards onCreate to it. Analytics is pre-initialised on every
 * launch, but fully initialised only when a stored token and phone are both present.
 */
package com.sybevan.xinlvbao

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.utils.Res
import com.sybevan.xinlvbao.utils.SPUtils
import com.sybevan.xinlvbao.utils.SoundUtils
import com.sybevan.xinlvbao.utils.WarnUtils
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import zzw.library.MyApp
import zzw.library.util.PreferenceUtils

class App : Application() {
    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
    }

    var oldApp: MyApp? = null

    override fun onCreate() {
        super.onCreate()
        // Assigned before the init calls below, since several of them read context rather than
        // this.
        context = this
        Res.init(this)
        Utils.init(this)
        SPUtils.init(context)
        SoundUtils.init(context)
        // Registered after SoundUtils.init, under the keys defined in WarnUtils.
        SoundUtils.putSound(WarnUtils.SOUND_HIGH, R.raw.height)
        SoundUtils.putSound(WarnUtils.SOUND_LOW, R.raw.low)
        IjkPlayerManager.setLogLevel(8)
        Debuger.disable()
        oldApp = MyApp(context)
        oldApp?.onCreate()

        UMConfigure.setLogEnabled(false)
        UMConfigure.preInit(context, Config.uMKey, "xinlvbao")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // TextUtils.isEmpty treats null and "" alike, so a missing value for either key leaves
        // analytics at pre-init.
        val token = PreferenceUtils.getString("TOKEN")
        val phone = PreferenceUtils.getString("phone")
        // Full analytics init only once a user is logged in
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
            UMConfigure.init(context, Config.uMKey, "xinlvbao", UMConfigure.DEVICE_TYPE_PHONE, "")
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        oldApp?.attach(base)
    }

}
