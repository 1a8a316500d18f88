/*
 * Hosts the app's five-tab home screen and starts the background work it needs. In initView it
 * sets up the third-party SDKs, registers a device callback, builds the bottom bar and the
 * fragment list, checks permissions and switches on Bluetooth, then fires three network calls. The
 * device-list call stores the first device id in Config.connectDevice and starts a handler loop
 * that retries DeviceManager.connect every 20 seconds. That loop stops once the device is
 * connected, no id is set or location permission is missing. EventBus registration is tied to
 * onResume/onPause, and onResume also closes the screen when no login token or phone is stored.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.mapapi.SDKInitializer
import com.blankj.utilcode.util.ToastUtils
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.db.entity.UserInfoEntity
import com.sybevan.xinlvbao.mvvm.model.event.ShowRecordEvent
import com.sybevan.xinlvbao.mvvm.model.manager.DeviceManager
import com.sybevan.xinlvbao.mvvm.model.provider.RecordProvider
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider
import com.sybevan.xinlvbao.mvvm.view.fragment.DataFragment
import com.sybevan.xinlvbao.mvvm.view.fragment.DeviceFragment
import com.sybevan.xinlvbao.mvvm.view.fragment.EmptyFragment
import com.sybevan.xinlvbao.mvvm.view.fragment.MainFragment
import com.sybevan.xinlvbao.mvvm.view.fragment.UserFragment
import com.sybevan.xinlvbao.utils.BaiduUtils
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.BatteryUtils
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.utils.Res
import com.sybevan.xinlvbao.utils.RxLocationTool
import com.sybevan.xinlvbao.widget.BottomBar
import com.sybevan.xinlvbao.widget.BottomBarTab
import com.velvotro.sdk.api.PolarBleApiCallback
import com.velvotro.sdk.api.model.PolarDeviceInfo
import com.velvotro.sdk.api.model.PolarHrData
import com.qweather.sdk.view.HeConfig
import com.tencent.bugly.Bugly
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import zzw.library.MyApp
import zzw.library.bean.DeviceBean
import zzw.library.bean.LoginBean
import zzw.library.bean.SportBean
import zzw.library.http.api.RowsWrapper
import zzw.library.http.api.RowsWrapperList
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil

class MainActivity : BaseActivity() {
    companion object {
        /**
         * Plain launch with no extras, so onNewIntent leaves the current tab alone.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        /**
         * TYPE=1 is the only extra onNewIntent reacts to; it selects the first tab when the
         * activity receives a new intent.
         */
        fun startActivityHome(context: Context) {
            context.startActivity(Intent(context,MainActivity::class.java).apply {
                putExtra("TYPE",1)
            })
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 makes the very first press always
     * show the toast.
     */
    private var lastPressTime = 0L
    private val pressInterval = 2000

    //    fragments
    private val fragments = arrayListOf<Fragment>()
    /**
     * Delay in milliseconds between reconnect attempts: 20000 ms, so an attempt about every 20
     * seconds while the device stays disconnected.
     */
    private val interval = 20000L
    /**
     * Registered with DeviceManager in initView; it only reports a successful connection with a
     * toast, and heart-rate notifications are ignored on this screen.
     */
    private val callback = object : PolarBleApiCallback() {
        override fun deviceConnected(polarDeviceInfo: PolarDeviceInfo) {
            ToastUtils.showShort("设备${polarDeviceInfo.deviceId}连接成功!")
        }

        override fun hrNotificationReceived(identifier: String,
                                            data: PolarHrData) {
        }
    }
    /**
     * Runs the reconnect loop: each message 110 checks the conditions below and, only when all of
     * them pass, connects and posts the next 110 after interval.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                110 -> {
                    val toConnect = Config.connectDevice
                    // An empty id means no device is known yet; returning here also ends the loop
                    // until device_list posts 110 again.
                    if (toConnect.isEmpty()) {
                        log("未连接过设备, 等待...")
                        return
                    }
                    // Already connected: the loop stops here and does not reschedule itself.
                    if (DeviceManager.isDeviceConnect(toConnect)) {
                        log("设备${toConnect}已连接, 无需重连")
                        return
                    }
                    // Without fine location the connect attempt is skipped and the loop ends; it
                    // restarts only when something sends 110 again.
                    if (!AndPermission.hasPermissions(this@MainActivity,
                            Permission.ACCESS_FINE_LOCATION)
                    ) {
                        log("没有定位权限, 不连接")
                        return
                    }
                    log("开始重连: $toConnect")
                    DeviceManager.connect(toConnect)
                    // The next attempt is queued regardless of whether this connect succeeds; the
                    // checks above decide on the next pass whether to keep going.
                    sendEmptyMessageDelayed(110, interval)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Order matters: the SDK setup runs first, then the tabs and fragments are built, then
     * permissions and Bluetooth are checked, and finally the network calls start.
     */
    override fun initView(savedInstanceState: Bundle?) {

//天气与地图相关初始化
        HeConfig.init("YOUR_QWEATHER_PUBLIC_ID",
            "YOUR_QWEATHER_KEY");
        HeConfig.switchToDevService();
        BaiduUtils.init(applicationContext)
        SDKInitializer.initialize(applicationContext)
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", true)

//        X5内核初始化
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                // x5內核初始化完成的回调
                Log.d("initX5", " onViewInitFinished is $arg0")
            }

            override fun onCoreInitFinished() {}
        }
        //x5内核初始化接口
        QbSdk.initX5Environment(applicationContext, cb)

//        友盟
        UMConfigure.init(this, Config.uMKey, "xinlvbao",
            UMConfigure.DEVICE_TYPE_PHONE, "")
        savedInstanceState?.putParcelable("android:support:fragments", null)
        // Registered once per activity instance; onDestroy tears the whole DeviceManager down
        // instead of unregistering.
        DeviceManager.registerCallback(callback)
        OtherUtils.mainActivity = this
        // Tab order must match the order of fragments in initFragment, because onTabSelected
        // indexes fragments by tab position.
        findViewById<BottomBar>(R.id.bottom_bar)
            .addItem(BottomBarTab(this, R.drawable.ic_home,
                Res.getString(R.string.tab_title_main)))
            .addItem(BottomBarTab(this, R.drawable.ic_data,
                Res.getString(R.string.tab_title_data)))
            .addItem(BottomBarTab(this, 0,
                Res.getString(R.string.tab_title_scene), false))
            .addItem(BottomBarTab(this, R.drawable.ic_device,
                Res.getString(R.string.tab_title_device)))
            .addItem(BottomBarTab(this, R.drawable.ic_user,
                Res.getString(R.string.tab_title_user)))

        // Index 2 is the placeholder scene tab with no icon; the scene action is handled by the
        // separate btn_scenes button in initListener.
        findViewById<BottomBar>(R.id.bottom_bar).unClickIndex = 2

        initFragment()
        newPerm()
        BatteryUtils.ignoreBatteryOptimization(this)
//确保开启蓝牙
        val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
        // A null adapter means the device has no Bluetooth, so nothing is attempted; an adapter
        // that is already on is left as is.
        if (defaultAdapter != null && !defaultAdapter.isEnabled) {
            defaultAdapter.enable()
        }
        // The three calls run in parallel on the observers' disposable; only device_list feeds the
        // reconnect handler.
        get_info()
        device_list()
        sport_list()
    }

    /**
     * 初始化Fragment
     */
    private fun initFragment() {
        log("initFragment()")
        cleanFragments()
        fragments.add(MainFragment())
        fragments.add(DataFragment())
        //假的
        fragments.add(EmptyFragment())
        fragments.add(DeviceFragment())
        fragments.add(UserFragment())
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_content,
                fragments[0], fragments[0].javaClass.simpleName).commit()
    }

    override fun initListener() {
        findViewById<BottomBar>(R.id.bottom_bar)
            .setOnTabSelectedListener(object : BottomBar.OnTabSelectedListener {
                override fun onTabSelected(position: Int, prePosition: Int) {
                    // Both positions index directly into fragments, so the list must hold one
                    // entry per tab.
                    showFragment(fragments[position], fragments[prePosition])
                }

                override fun onTabReselected(position: Int) {
                }

                override fun onTabUnselected(position: Int) {
                }

            })
        findViewById<ImageView>(R.id.btn_scenes).setOnClickListener {
            // Recording needs location, with background location where it can be requested along
            // (Android 10). The scene screen opens whether or not GPS gets enabled in settings.
            if (AndPermission.hasPermissions(this,
                    OtherUtils.getLocationPerm())
            ) {
                // GPS settings are opened without waiting for the result, so the scene screen
                // starts right after.
                if (!RxLocationTool().isGpsEnabled(this)) {
                    RxLocationTool().openGpsSettings(this)
                }
                SceneSelectActivity.startActivity(this)
            } else {
                // Shown only when location permission is missing; cancelling or denying leaves the
                // user on this screen without opening scene selection.
                MaterialDialog(this).show {
                    title(text = "温馨提示")
                    message(text = "记录运动需要始终允许定位权限, 否则可能导致数据保存失败")
                    positiveButton(text = "同意") {
                        AndPermission.with(this@MainActivity)
                            .runtime()
                            .permission(OtherUtils.getLocationPerm())
                            .onGranted { permissions ->
                                if (!RxLocationTool().isGpsEnabled(this@MainActivity)) {
                                    RxLocationTool().openGpsSettings(this@MainActivity)
                                }
                                SceneSelectActivity.startActivity(this@MainActivity)
                            }
                            .onDenied { permissions ->
                            }
                            .start()
                    }
                    negativeButton(text = "取消")
                }
            }
        }
    }

    /**
     * Offers to resume an unfinished record: Continue opens TrainActivity with it, and the other
     * choice deletes it; with no such record nothing is shown.
     */
    override fun initData() {
        //最近有没有完成的记录
        val lastRecord = RecordProvider.getUndoneRecord() ?: return
        MaterialDialog(this).show {
            title(text = "温馨提示")
            message(text = "你还有未完成的运动, 继续运动吗?")
            positiveButton(text = "继续") {
                TrainActivity.startActivity(this@MainActivity, lastRecord)
            }
            negativeButton(text = "不继续") {
                RecordProvider.deleteRecord(lastRecord)
            }
        }
    }

    /**
     * Checks location and storage together and hands both requests to PermActivity instead of
     * asking for them here.
     */
    private fun newPerm() {
        if (!AndPermission.hasPermissions(this,
                OtherUtils.getLocationPerm(true), Permission.Group.STORAGE)
        ) {
            startActivity(Intent(this, PermActivity::class.java))
        }
    }

    /**
     * Checks with getLocationPerm(true) but requests getLocationPerm(); when already granted it
     * only prompts to enable GPS.
     */
    private fun initPermission() {
        if (AndPermission.hasPermissions(this,
                OtherUtils.getLocationPerm(true))
        ) {
            if (!RxLocationTool().isGpsEnabled(this)) {
                RxLocationTool().openGpsSettings(this)
            }
            return
        }
        MaterialDialog(this).show {
            title(text = "温馨提示")
            message(text = "蓝牙连接需要定位权限, 没有定位权限会导致APP功能不可用")
            positiveButton(text = "同意") {
                AndPermission.with(this@MainActivity)
                    .runtime()
                    .permission(OtherUtils.getLocationPerm())
                    .onGranted { permissions ->
                        if (!RxLocationTool().isGpsEnabled(this@MainActivity)) {
                            RxLocationTool().openGpsSettings(this@MainActivity)
                        }
                    }
                    .onDenied { permissions ->
                    }
                    .start()
            }
            negativeButton(text = "取消")
        }
    }

    /**
     * Asks for the storage group only after the user agrees in the dialog; the grant and deny
     * results are not acted on.
     */
    private fun storagePerm() {
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            return
        }
        MaterialDialog(this).show {
            title(text = "温馨提示")
            message(text = "保存运动数据需要存储权限, 没有存储权限可能会导致APP数据保存失败")
            positiveButton(text = "同意") {
                AndPermission.with(this@MainActivity)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted { permissions -> }
                    .onDenied { permissions -> }
                    .start()
            }
            negativeButton(text = "取消")
        }
    }

    /**
     * 清除Fragment
     */
    private fun cleanFragments() {
        // Looks fragments up by their simple class names, matching the tags used when adding them;
        // the placeholder's name is not in this list.
        for (name in arrayOf("MainFragment",
            "DataFragment", "DeviceFragment", "UserFragment")) {
            val fragment = supportFragmentManager.findFragmentByTag(name)
            if (fragment != null) {
                log("移除: $name")
                supportFragmentManager.beginTransaction()
                    .hide(fragment).remove(fragment).commit()
            }
        }
        // Emptying the list is required before initFragment re-adds the five entries, or the
        // indices would shift.
        fragments.clear()
    }

    /**
     * First display adds the fragment with its class-name tag, and later switches only hide and
     * show it, so each fragment keeps its view state across tab changes.
     */
    private fun showFragment(showFragment: Fragment,
                             hideFragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        if (showFragment.isAdded) {
            transaction.hide(hideFragment).show(showFragment)
        } else {
            transaction.hide(hideFragment)
                .add(R.id.fl_content, showFragment,
                    showFragment.javaClass.simpleName)
        }
        transaction.commit()
    }

    @Subscribe
    fun onShowRecordEvent(event: ShowRecordEvent) {
        findViewById<BottomBar>(R.id.bottom_bar).setCurrentItem(1)
    }

    override fun onDestroy() {
        // Drops the static reference, shuts down DeviceManager and removes any pending 110
        // message, so the delayed reconnect cannot run after the activity is gone.
        OtherUtils.mainActivity = null
        DeviceManager.destroy()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Two-press exit: a first press at 10000 ms shows the toast, and a second at 11500 ms is
        // 1500 ms apart, not over 2000, so it exits; one at 12500 ms shows the toast again.
        if (System.currentTimeMillis() - lastPressTime > pressInterval) {
            lastPressTime = System.currentTimeMillis()
            ToastUtils.showLong("再点一次返回键退出")
            return
        }
        super.onBackPressed()
    }

    private fun log(msg: String) {
        Log.d(MainActivity::class.java.simpleName, msg)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getIntExtra("TYPE",0)==1){
            findViewById<BottomBar>(R.id.bottom_bar).setCurrentItem(0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Must stay paired with the unregister in onPause, since EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this)
        jumpToNextStep()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Merges the server profile into the stored local user entity, or into a new one if none
     * exists, and saves it. It also copies sex and avatar into preferences; errors are ignored.
     */
    fun get_info() {
        MyApp.app().bpService.get_info()
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<LoginBean>>(disposable) {
                override fun onNext(response: RowsWrapper<LoginBean>) {

                    val userinfo = response.data.userinfo
                    val userInfo = UserInfoProvider.getUserInfo() ?: UserInfoEntity()
                    userInfo.run {
                        avatar = userinfo.avatar_url
                        birthday = userinfo.birthday_format
                        gender = userinfo.sex_name
                        height = userinfo.height
                        max_heart_rate = userinfo.heart_rate
                        nickname = userinfo.nickname
                        weight = userinfo.weight
                        // Always resets the formula choice to 1 whenever the profile is refreshed
                        // from the server.
                        selectformula = 1
                    }
                    UserInfoProvider.saveUserInfo(userInfo)
                    PreferenceUtils.putString("sex_name", response.data.userinfo.sex_name)
                    PreferenceUtils.putString("avatar_url", response.data.userinfo.avatar_url)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Only the first device in the list becomes the reconnect target; an empty list changes
     * nothing and does not start the loop.
     */
    fun device_list() {
        MyApp.app().bpService.device_list()
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<List<DeviceBean>>>(disposable) {
                override fun onNext(response: RowsWrapper<List<DeviceBean>>) {
                    if (response.data.size > 0) {
                        Config.connectDevice = response.data[0].data.test.deviceid
                        handler.sendEmptyMessage(110)
                        // The whole response is cached in preferences only when at least one
                        // device is returned.
                        PreferenceUtils.putString("ALL_DEVICE", PreferenceUtils.serialize(response))
                    }
                }

                override fun onError(e: Throwable) {
                    // On a network failure the loop still starts if an earlier id is held in
                    // Config.connectDevice.
                    if (!Config.connectDevice.isEmpty()) {
                        handler.sendEmptyMessage(110)
                    }
                }

                override fun onComplete() {
                }
            })
    }

    //未登录时关闭页面
    private fun jumpToNextStep() {
        // Checked on every resume, so clearing either value elsewhere closes this screen the next
        // time it is shown.
        val token = PreferenceUtils.getString("TOKEN")
        val phone = PreferenceUtils.getString("phone")
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) {
            finish()
        }
    }

    /**
     * Requests the sport list with argument 1, keeps it in OtherUtils.sportList for other screens
     * and caches the serialized response; failures leave the previous values untouched.
     */
    fun sport_list() {
        MyApp.app().bpService.sport_list(1)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapperList<SportBean>>(disposable) {
                override fun onNext(response: RowsWrapperList<SportBean>) {

                    OtherUtils.sportList = response.data
                    PreferenceUtils.putString("ALL_SPORT", PreferenceUtils.serialize(response))
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }
}
