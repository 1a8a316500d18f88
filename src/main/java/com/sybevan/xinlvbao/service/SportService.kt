/*
 * Tracks one workout session in an Android service: a once-per-second timer runs on the
 * main-thread Handler, heart-rate samples arrive through the DeviceManager callback, and Baidu
 * location updates add GPS distance for outdoor sport types. Clients start and bind the service
 * through the companion helpers, get the instance from LocalBinder, register OnSportListener
 * objects, and then call setRecord (to resume) before startSport, pauseSport and finishSport. The
 * timer, the callbacks and every save path share the same running totals (seconds, hearts,
 * calorie, distance, pathPoints). These totals are written to RecordEntity and RecordDataEntity
 * through RecordProvider, and finishSport also sends the record with saveRecordNet.
 */
package com.sybevan.xinlvbao.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log

import androidx.core.app.NotificationCompat

import com.alibaba.fastjson.JSONObject
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.bean.ExRecordBean
import com.sybevan.xinlvbao.mvvm.model.bean.HeartRecordBean
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordDataEntity
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity
import com.sybevan.xinlvbao.mvvm.model.db.entity.UserInfoEntity
import com.sybevan.xinlvbao.mvvm.model.manager.DeviceManager
import com.sybevan.xinlvbao.mvvm.model.provider.RecordProvider
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider
import com.sybevan.xinlvbao.utils.AgeUtils
import com.sybevan.xinlvbao.utils.BaiduUtils
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.HeartUtils
import com.sybevan.xinlvbao.utils.OtherUtils
import com.velvotro.sdk.api.PolarBleApiCallback
import com.velvotro.sdk.api.model.PolarDeviceInfo
import com.velvotro.sdk.api.model.PolarHrData

import java.text.DecimalFormat
import kotlin.math.max

import zzw.library.MyApp
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil

class SportService : Service() {
    private var runnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Sport type from startSport; OtherUtils.getSport(type).is_out decides whether location
     * tracking runs, and pauseSport reads the same stored value to decide whether to stop it.
     */
    private var type = 0
    /**
     * Elapsed session seconds. Only formatSeconds advances it, so each timer tick adds one. It is
     * also stored on every heart sample.
     */
    private var seconds: Long = 0
    var isSporting = false //是否正在运动中
        private set
    private var listeners = ArrayList<OnSportListener>()
    private var hearts = ArrayList<HeartRecordBean>()     //实时心率数据
    private var calorie = 0                  //卡路里
    private var distance = 0.0               //距离 米
    private var totalHeart: Long = 0                 //累加
    private var averageHeart: Long = 0               //平均分钟心率 = totalHeart / hearts.size
    private var user: UserInfoEntity? = null //用户信息

    /**
     * True once startSport or setRecord has created or supplied a record. Pausing or finishing
     * does not clear it here.
     */
    val isRunning: Boolean get() {
        return record != null
    }

    private val decimalFormat = DecimalFormat("0.00")
    private var record: RecordEntity? = null                //完整的运动记录
    private var recordData: RecordDataEntity? = null        //完整的运动记录
    private var exRecordBean: ExRecordBean? = null          //一些参数
    /**
     * Restores a saved session by reseeding the duration, samples, path, calorie and distance from
     * the stored entities, then tells listeners once. Call it before startSport, because
     * startSport only builds a new record when none is set.
     */
    fun setRecord(recordEntity: RecordEntity, recordData: RecordDataEntity) {
        record = recordEntity
        this.recordData = recordData
        exRecordBean = recordEntity.getExRecord()
        seconds = recordEntity.duration
        hearts.clear()
        hearts.addAll(recordData.hearts)
        pathPoints.clear()
        pathPoints.addAll(recordData.pathPoints)
        calorie = recordEntity.calorie
        distance = recordEntity.getDistanceValue()
        // The heart sum is rebuilt from the stored average, e.g. aveHeart 120 over 300 samples
        // gives 36000. averageHeart itself is left as is until the next sample recomputes it.
        totalHeart = (recordEntity.aveHeart * recordData.hearts.size).toLong()
        // formatSeconds moves seconds one on, so it is set back to the restored duration.
        val time = formatSeconds()
        seconds = recordEntity.duration
        for (listener in listeners) {
            listener.onTime(time)
            listener.onCalorie(calorie)
            listener.onDistance(recordEntity.getDistance(), recordEntity.getDistribution())
        }
    }

    /**
     * Each bind gets a new LocalBinder, and all of them return this same service instance.
     */
    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    inner class LocalBinder : Binder() {
        val server: SportService
            get() = this@SportService
    }

    override fun onCreate() {
        super.onCreate()
        // The callback stays registered for the service's whole lifetime and is unregistered in
        // onDestroy. Samples only accumulate while isSporting is true.
        DeviceManager.registerCallback(callback)
        user = UserInfoProvider.getUserInfo()
    }

    /**
     * Each start command posts the foreground notification with id 2. On Android O and above the
     * channel must exist before a notification is built with its id.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel("my_channel_011", "我是渠道名字1", NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
            notification = Notification.Builder(this, "my_channel_011")
                .setContentTitle("心率宝")
                .setContentText("app正在运行")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build()
        } else {
            notification = NotificationCompat.Builder(this, "my_channel_011")
                .setContentTitle("心率宝")
                .setContentText("app正在运行")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .build()
        }
        startForeground(2, notification)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceManager.unregisterCallback(callback)
        // A session still running is paused, which saves it and releases the timer, location and wake lock.
        if (isSporting) pauseSport()
    }


    /**
     * 开始运动
     */
    fun startSport(type: Int) {
        // acquireWakeLock does nothing while a lock is already held, so resuming does not stack
        // locks.
        acquireWakeLock()
        this.type = type
        isSporting = true
        //定时器
        if (runnable == null) {
            runnable = TimeRunnable()
        }
        // A zero delay runs the first tick right away, at the current seconds value, before the
        // 1000 ms cadence begins.
        runnable?.let { handler.postDelayed(it, 0) }
        startTick()
        //记录
        if (record == null) {
            val now = System.currentTimeMillis()
            record = RecordEntity(now, type, System.currentTimeMillis())
            recordData = RecordDataEntity(now)
            exRecordBean = ExRecordBean()
            pathPoints.clear()
        }
        //定位
        if (OtherUtils.getSport(type).is_out != 0) {
            BaiduUtils.registerLocation(locationListener)
            BaiduUtils.startLocation()
        }
        // The profile's max heart rate goes into the params JSON, and both entities are saved at
        // once, so the session is in storage from its first second.
        record?.let {
            exRecordBean?.maxHeart = UserInfoProvider.getMaxHeart()
            it.params = exRecordBean?.toJson() ?: ""
            RecordProvider.saveRecord(it) //保存运动记录
        }
        recordData?.let {
            RecordProvider.saveData(it)
        }
    }

    /**
     * 运动暂停
     */
    fun pauseSport() {
        // Stops the timer, location updates and wake lock, then saves the current totals. The
        // record is kept so a later startSport resumes the same session.
        releaseWakeLock()
        isSporting = false
        if (OtherUtils.getSport(type).is_out != 0) {
            BaiduUtils.stopLocation()
            BaiduUtils.unregisterLocation(locationListener)
        }
        runnable?.let { handler.removeCallbacks(it) }
        stopTick()
        record?.let {
            it.calorie = calorie
            it.duration = seconds
            //平均心率 最高心率 最低心率
            val heartTriple = HeartUtils.calHeart(hearts)
            it.aveHeart = heartTriple.first
            it.minHeart = heartTriple.second
            it.maxHeart = heartTriple.third
            it.params = exRecordBean?.toJson() ?: ""
            RecordProvider.saveRecord(it) //保存运动记录
        }
        recordData?.let {
            it.hearts = hearts
            it.pathPoints = pathPoints
            RecordProvider.saveData(it) //保存运动数据
        }
    }

    /**
     * 运动结束
     */
    fun finishSport(): RecordEntity? {
        // pauseSport has already stopped tracking and saved. This then stamps endTime, saves the
        // data again and sends the record over the network with its heart samples attached. The
        // returned record stays set afterwards.
        pauseSport()
        record?.let {
            it.calorie = calorie
            it.duration = seconds
            it.endTime = System.currentTimeMillis()
            //平均心率 最高心率 最低心率
            val heartTriple = HeartUtils.calHeart(hearts)
            it.aveHeart = heartTriple.first
            it.minHeart = heartTriple.second
            it.maxHeart = heartTriple.third
            it.params = exRecordBean?.toJson() ?: ""
        }
        recordData?.let {
            it.hearts = hearts
            it.pathPoints = pathPoints
            RecordProvider.saveData(it) //保存运动数据
        }
        record?.let {
            /**
             * The network send happens only when both the record and its data exist.
             */
            if (recordData != null) {
                it.hearts = recordData!!.hearts
                RecordProvider.saveRecordNet(it)
            }
        }
        return record
    }

    /**
     * 是否是继续运动
     */
    fun hasSportData(): Boolean {
        return record != null
    }

    /**
     * 计算卡路里
     * @return
     */
    private fun calCalorie(): Int {
        // The user profile is loaded lazily if onCreate got none. Without a profile the result is
        // 0 calories.
        if (user == null) {
            user = UserInfoProvider.getUserInfo()
        }
        user ?: return 0
        val age = AgeUtils.getAge(user?.birthday)
        val weight = user?.weight?.toFloat() ?: 0f
        //总运动时长(分钟)
        val calculateAllTime = seconds / 60
        // With no samples yet, 60 is used and stored in the field. The next heart sample
        // overwrites it.
        if (averageHeart == 0L) {
            averageHeart = 60
        }
        Log.d(
            "calCalorie",
            "平均心率: $averageHeart age  $age weight $weight averageHeart $averageHeart mm $calculateAllTime"
        )
        //男
        var result = 0
        // Only the exact string "男" picks the first formula; any other gender value, null
        // included, uses the second. Worked male example: age 30, weight 70, averageHeart 120, 600
        // s gives 10 minutes, (6.051 + 13.915 + 75.708 − 55.097) × 10 / 4.184 ≈ 96.98, truncated
        // to 96.
        if (user?.gender == "男") {
            // max clamps to 0 when a low heart rate or age makes the bracket negative.
            result =
                max(
                    0,
                    ((age * 0.2017 + weight * 0.09036 * 2.2 + averageHeart * 0.6309 - 55.0969) * calculateAllTime / 4.184).toInt()
                )
        } else {
            result =
                max(
                    0,
                    ((age * 0.074 + weight * 0.05741 * 2.2 + averageHeart * 0.4472 - 20.4022) * calculateAllTime / 4.184).toInt()
                )
        }
        Log.d("calCalorie", "result: $result ")
        return result
    }

    /**
     * 格式化计时时间
     * @return
     */
    private fun formatSeconds(): String {
        // Builds an HH:MM:SS string padded to two digits per field (hours above 99 just grow
        // longer). For example, 3725 seconds gives "01:02:05". It then advances seconds, so it
        // returns the value before the increment and must be called once per tick.
        val time = (if (seconds / 3600 > 9) "" + seconds / 3600 else "0" + seconds / 3600) + ":" + (
                if (seconds % 3600 / 60 > 9) "" + seconds % 3600 / 60
                else "0" + seconds % 3600 / 60) + ":" + (
                if (seconds % 3600 % 60 > 9) "" + seconds % 3600 % 60
                else "0" + seconds % 3600 % 60)
        seconds++
        return time
    }

    private val callback: PolarBleApiCallback = object : PolarBleApiCallback() {

        // A disconnect is reported to listeners as a heart rate of 0.
        override fun deviceDisconnected(polarDeviceInfo: PolarDeviceInfo) {
            for (listener in listeners) {
                listener.onHrNotify(0)
            }
        }

        override fun deviceConnected(polarDeviceInfo: PolarDeviceInfo) {
        }

        override fun hrNotificationReceived(identifier: String, data: PolarHrData) {
            //运动了才统计心率
            if (isSporting) {
                // Each sample stores the current elapsed seconds alongside the wall-clock time and
                // the heart rate.
                hearts.add(
                    HeartRecordBean(
                        System.currentTimeMillis(),
                        data.hr,
                        seconds
                    )
                )
                totalHeart += data.hr
                // The list is never empty here because a sample was just added. Integer division:
                // a total of 361 over 3 samples gives 120.
                averageHeart = totalHeart / hearts.size
                Log.d("calCalorie", "平均心率: $averageHeart  总心率 $totalHeart  次数${hearts.size} ")
            }
            // Listeners get every sample for live display, even while paused.
            for (listener in listeners) {
                listener.onHrNotify(data.hr)
            }
        }
    }

    private val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(locaton: BDLocation?) {
            locaton ?: return
            log(
                "lat: " + locaton.latitude +
                        ", lng: " + locaton.longitude +
                        ", radius: " + locaton.radius
            )
            // Invalid coordinates are dropped before they touch the path or the distance.
            if (!BaiduUtils.isValid(locaton.longitude, locaton.latitude)) {
                log("经纬度不合法, 抛弃")
                return
            }
            incDistance(LatLng(locaton.latitude, locaton.longitude))
            exRecordBean?.let {
                it.distance = distance
            }
            // Pace in minutes per kilometre is computed only beyond 0.2 km, e.g. 600 s over 1500 m
            // gives 10 / 1.5 = "6.67". Before that, the pace shows "0.00".
            var kilometre = distance / 1000
            if (seconds > 0 && kilometre > 0.2) {
                var distribution = seconds / 60.0 / kilometre
                exRecordBean?.distribution = distribution
                for (listener in listeners) {
                    listener.onDistance(
                        decimalFormat.format(kilometre),
                        decimalFormat.format(distribution)
                    )
                }
            } else {
                exRecordBean?.distribution = 0.0
                for (listener in listeners) {
                    listener.onDistance(
                        decimalFormat.format(kilometre),
                        decimalFormat.format(0)
                    )
                }
            }
        }
    }

    /**
     * Sums the metre lengths of consecutive segments; an empty list or a single point gives 0.0.
     */
    private fun getDistance(points: List<LatLng>): Double {
        if (points.isEmpty()) {
            return 0.0
        }
        var totalDis = 0.0
        for (i in 0 until points.size - 1) {
            totalDis += DistanceUtil.getDistance(
                points[i],
                points[i + 1]
            )
        }
        return totalDis
    }

    /**
     * The first point only starts the path. Each later fix adds the straight-line metres from the
     * previous point to distance.
     */
    private fun incDistance(newPoint: LatLng) {
        //设置第一条线的起点
        if (pathPoints.isNotEmpty()) {
            val oldPoint = pathPoints[pathPoints.lastIndex]
            //末尾点和当前点的距离
            val perDis = DistanceUtil.getDistance(
                oldPoint,
                newPoint
            )
            distance += perDis
        }
        pathPoints.add(newPoint)
        log("运动距离: $distance")
    }

    /**
     * Duplicates are ignored, so each listener gets every event once.
     */
    fun addSportListener(listener: OnSportListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeSportListener(listener: OnSportListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * onTime receives the HH:MM:SS string. onDistance receives kilometres and pace as strings,
     * two-decimal formatted by the location listener, or taken from the entity's own getters in
     * setRecord.
     */
    interface OnSportListener {
        fun onTime(time: String)
        fun onHrNotify(hr: Int)
        fun onCalorie(calorie: Int)
        fun onDistance(distance: String, distribution: String)
    }

    //AlarmManager的Receiver
    inner class AlarmReceiver : BroadcastReceiver() {
        /**
         * Target of the repeating alarm set by startTick; the broadcast triggers no action here.
         */
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {

        }
    }

    //handler开启定时器
    inner class TimeRunnable : Runnable {
        /**
         * Reschedules itself every 1000 ms until pauseSport removes it. Calories are recomputed
         * when seconds is a multiple of 60 (including 0), and both entities are saved every 5
         * seconds. Both steps use seconds before formatSeconds advances it.
         */
        override fun run() {
            val needCalorie = seconds % 60 == 0L
            if (needCalorie) {
                calorie = calCalorie()
                Log.d("calorie", "卡路里: $calorie")
            }
            if (seconds % 5 == 0L) {
                record?.let {
                    it.calorie = calorie
                    it.duration = seconds
                    //平均心率 最高心率 最低心率
                    val heartTriple = HeartUtils.calHeart(hearts)
                    it.aveHeart = heartTriple.first
                    it.minHeart = heartTriple.second
                    it.maxHeart = heartTriple.third
                    it.params = exRecordBean?.toJson() ?: ""
                    RecordProvider.saveRecord(it) //保存运动记录
                }
                recordData?.let {
                    it.hearts = hearts
                    it.pathPoints = pathPoints
                    RecordProvider.saveData(it) //保存运动数据
                }
            }
            val time = formatSeconds()
            log("handler计时: $time")
            for (listener in listeners) {
                listener.onTime(time)
                if (needCalorie) {
                    listener.onCalorie(calorie)
                }
            }
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Set back to null on release, so the next acquire creates a fresh lock.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    //获取WakeLock
    private fun acquireWakeLock() {
        if (wakeLock == null) {
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "SportService::MyWakelockTag"
            )
            // Acquired without a timeout, so it is held until releaseWakeLock runs.
            wakeLock?.acquire()
        }
    }

    //释放WakeLock
    private fun releaseWakeLock() {
        wakeLock?.release()
        wakeLock = null
    }

    private fun startTick() {
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        // Request code 0 and flags 0 target AlarmReceiver. The alarm repeats roughly every second,
        // and as an inexact repeating alarm the system may batch its deliveries.
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            0,
            Intent(this, AlarmReceiver::class.java),
            0
        )
        alarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + 1000,
            1000,
            pendingIntent
        )
    }

    private fun stopTick() {
    }


    /**
     * Wraps the record under "test" inside an outer "data" object and sends it through
     * bpService.data_upload. The work runs on the IO thread with results on main, and every
     * callback is empty, so the response is ignored.
     */
    fun upload(content: RecordEntity) {
        val recordJson = JSONObject()
        recordJson["test"] = content
        val json = JSONObject() // 外层 json
        json["data"] = recordJson
        MyApp.app().bpService.data_upload(json)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<MutableList<String>>>() {
                override fun onNext(response: RowsWrapper<MutableList<String>>) {

                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    fun isLongTime(): Boolean{
        // True once more than 30 minutes (1,800,000 ms) of wall-clock time, paused time included,
        // have passed since the record's start. A record must already exist.
        return System.currentTimeMillis() - record!!.startTime > 30 * 60 * 1000
    }

    companion object {
        fun startService(context: Context) {
            context.startService(Intent(context, SportService::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, SportService::class.java))
        }

        /**
         * BIND_AUTO_CREATE creates the service if it is not yet running.
         */
        fun bindService(context: Context, serviceConnection: ServiceConnection) {
            context.bindService(
                Intent(context, SportService::class.java),
                serviceConnection,
                BIND_AUTO_CREATE
            )
        }
        fun unbindService(context: Context, serviceConnection: ServiceConnection) {
            context.unbindService(serviceConnection)
        }

        /**
         * Held in the companion object and exposed as a static Java field, so a single path list
         * outlives any one service instance. A new record or setRecord clears it.
         */
        @JvmField
        var pathPoints = ArrayList<LatLng>()
    }
    private fun log(msg: String) {
        Log.d("SportService", msg)
    }
}
