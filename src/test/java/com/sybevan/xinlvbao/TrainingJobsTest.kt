/*
 * Drives the app's training flows against the local server on port 8686 and a HeartRateSensor
 * object that the app scans and connects to as its strap. start() signs in, writes a profile,
 * grants permissions and opens MainActivity. wear() then connects the strap, after which hr(),
 * fix() and pass() feed heart rates, GPS fixes and time on the main looper's clock. sportService()
 * has to run before the training activity is followed, so that its bind reaches a created
 * SportService. Tests check toasts, sounds, vibration, local records via RecordProvider, and the
 * workout the server stores.
 */
package com.sybevan.xinlvbao

import android.Manifest.permission.*
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.graphics.drawable.AnimationDrawable
import android.location.*
import android.media.SoundPool
import android.os.*
import android.view.*
import android.view.inputmethod.EditorInfo
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.map.*
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout
import com.google.gson.*
import com.sybevan.xinlvbao.mvvm.model.bean.*
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.db.entity.*
import com.sybevan.xinlvbao.mvvm.model.manager.DeviceManager
import com.sybevan.xinlvbao.mvvm.model.provider.*
import com.sybevan.xinlvbao.mvvm.view.activity.*
import com.sybevan.xinlvbao.service.SportService
import com.sybevan.xinlvbao.utils.*
import com.sybevan.xinlvbao.widget.HeartRangeView
import okhttp3.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import standin.HeartRateSensor
import java.time.*
import java.time.format.DateTimeFormatter
import org.robolectric.annotation.Config as RoboConfig

/** Training jobs 13, 14, 17, 23, 24: the sensor is a strap stand-in, locations come through LocationManager. */
@RoboConfig(instrumentedPackages = ["com.sybevan.xinlvbao.utils"]) // so SoundUtils' beep interval follows Robolectric's clock
class TrainingJobsTest : AppTest() {
    /**
     * Read on each use, so it always gives the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by start() and sent by http() as User-Token. It stays empty in tests that never call
     * start().
     */
    private var token = ""
    /**
     * Set by wear(). connect() and hr() throw until it is set.
     */
    private lateinit var strap: HeartRateSensor

    private fun http(path: String, json: String? = null): JsonObject {
        val b = Request.Builder().url("http://127.0.0.1:8686/$path").header("User-Token", token)
        // A body turns the request into a JSON POST. Without one it stays a GET.
        json?.let { b.post(RequestBody.create(MediaType.get("application/json"), it)) }
        return JsonParser.parseString(OkHttpClient().newCall(b.build()).execute().body()!!.string()).asJsonObject
    }

    /** The server's newest stored workout once it is the one with [id]. */
    private fun workout(id: Long): JsonObject {
        var w: JsonObject? = null
        waitUntil {
            // Reads the newest server workout (page_size 1) and keeps its data object. The wait
            // ends once that object's id is the wanted one.
            w = http("data/list-v2?page=1&page_size=1")["data"].asJsonObject["list"].asJsonArray.firstOrNull()?.asJsonObject?.getAsJsonObject("data")
            w?.get("id")?.asLong == id
        }
        return w!!
    }

    /** Writes what a login writes for [phone] (a man of 70 kg, born 1990) and starts the app; returns MainActivity. */
    private fun start(phone: String): Activity {
        token = signIn(phone).access_token
        // Stores the profile used by the calorie and range checks: 175 cm, 70 kg, born 1990, sex 1
        // and heart_rate 190.
        http("user/set-info", """{"nickname":"$phone","height":"175","weight":"70","birthday":"1990-1-1","sex":1,"heart_rate":190}""")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // With battery optimisations ignored and GPS on, the app has fewer checks that could stop
        // a session before it starts.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val main = follow(launch(SplashActivity::class.java))
        // Waits until the profile written above has reached the local store and the sport list has
        // loaded.
        waitUntil { UserInfoProvider.getUserInfo()?.nickname == phone && OtherUtils.sportList != null }
        return main
    }

    /** A strap per test (DeviceManager outlives tests), scanned and connected by the app. */
    private fun wear(id: String) {
        BluetoothAdapter.getDefaultAdapter().enable()
        // The id gives both the name's suffix and the address, so "13A1B2C3" becomes
        // A0:9E:13:A1:B2:C3.
        strap = HeartRateSensor("Polar H10 $id", id.chunked(2).joinToString(":", "A0:9E:"), 90).apply { advertise() }
        DeviceManager.scanDevice {}
        // The scan is only run so the app sees the advertisement. connect() then picks the device
        // by name.
        DeviceManager.stopScan()
        connect()
    }

    /**
     * Connects by the last 8 characters of the name, which is the id passed to wear().
     */
    private fun connect() = DeviceManager.connect(strap.name.takeLast(8)).also { idle() }
    private fun hr(v: Int) = strap.sendHeartRate(v).also { idle() }
    /**
     * Moves Robolectric's main-looper clock ahead and runs every task that falls due, so timers
     * and beeps see that time pass.
     */
    private fun pass(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    private fun t(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun put(a: Activity, id: Int, text: String) = a.findViewById<TextView>(id).setText(text)
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }
    /**
     * Reads SoundUtils' static soundPool field by reflection, so the test can see which sounds
     * were played.
     */
    private fun pool() = shadowOf(SoundUtils::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(null) as SoundPool)
    /**
     * A down event with no up, followed by 2 s of clock, counts as a long press.
     */
    private fun hold(v: View) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)).also { pass(2) }

    private fun fix(lat: Double) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // Fresh time and elapsed-realtime values keep the fix from looking stale to the app.
            latitude = lat; longitude = 116.4; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
    }

    private fun toast(): String {
        idle()
        // Falls back to the texts of a custom toast view, and then to "".
        return ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.let { texts(it).joinToString() } ?: ""
    }

    /** The real SportService, created and bound as the system would when an activity binds it. */
    private fun sportService() = Robolectric.buildService(SportService::class.java).create().get().also {
        // Registers this instance's binder, so an activity's bindService connects to it instead of
        // creating another.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SportService::class.java), it.onBind(null))
    }

    private fun rows(v: View, id: Int = R.id.recyc) = v.findViewById<RecyclerView>(id).also { r -> waitUntil { r.childCount > 0 } }
    private fun rows(a: Activity) = rows(a.window.decorView, R.id.recycler_view)
    private fun names(r: RecyclerView) = (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }

    /** Follows the activity [from] starts, once it has started it, and forgets older starts. */
    private fun next(from: Activity): Activity {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        // Drains any further queued starts, so the next call only sees activities started later.
        return follow(from).also { while (shadowOf(app).nextStartedActivity != null) Unit }
    }

    private fun sportEvents(main: Activity): SportEventActivity {
        click(main, R.id.btn_scenes)
        val scene = next(main)
        click(scene, R.id.tvMore)
        return next(scene) as SportEventActivity
    }

    private fun tab(events: SportEventActivity, i: Int): RecyclerView {
        events.findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.select()
        idle()
        // Each tab's list lives in its own fragment in frags, indexed like the tabs.
        return rows(events.frags[i].requireView())
    }

    @Test
    fun job13_indoorSession() {
        val main = start("13800000013")
        shadowOf(app).denyPermissions(ACCESS_BACKGROUND_LOCATION) // Android 11+ grants it only apart from the foreground ones
        wear("13A1B2C3")
        // After dropLinks, a start attempt must stop at the connect-first toast.
        strap.dropLinks()
        click(main, R.id.btn_scenes)
        val scene = next(main)
        click(scene, R.id.btn_sport)
        assertEquals("请先连接心率设备, 再开始运动", toast())
        connect()
        // A reading of 0 counts as the strap not being worn, so the start is refused with a
        // different toast.
        hr(0)
        click(scene, R.id.btn_sport)
        assertEquals("请佩戴心率设备, 再开始运动", toast())
        hr(80)
        click(scene, R.id.btn_sport)
        val events = next(scene) as SportEventActivity
        // The fourth row of tab 2 is a type 11 sport, as the saved record shows below.
        tab(events, 2).getChildAt(3).performClick()
        val trainSelect = next(events)
        rows(trainSelect).getChildAt(1).performClick()
        assertEquals("功能暂未开放, 敬请期待", toast())
        rows(trainSelect).getChildAt(0).performClick()
        val range = next(trainSelect)
        put(range, R.id.et_min_heart, "100")
        put(range, R.id.et_max_heart, "90")
        click(range, R.id.btn_start)
        assertEquals("最小心率不能大于最大心率", toast())
        put(range, R.id.et_min_heart, "40")
        click(range, R.id.btn_start)
        // A minimum below 60 is refused with a toast and reset to 60.
        assertEquals(listOf("心率不能小于60", "60"), listOf(toast(), t(range, R.id.et_min_heart)))
        put(range, R.id.et_min_heart, "100")
        put(range, R.id.et_max_heart, "150")
        click(range, R.id.sw_shake)
        assertFalse(Config.shake)
        // Two clicks leave the vibration switch on again.
        click(range, R.id.sw_shake)
        click(range, R.id.btn_start)
        assertTrue(Config.customMinHeart == 100 && Config.customMaxHeart == 150 && Config.beep && Config.shake)
        // Must come before next(range), so that the training activity binds this service.
        sportService()
        val train = next(range)
        assertEquals(listOf("开始运动", "00:00:00"), listOf(toast(), t(train, R.id.tv_time)))
        val pool = pool()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        hr(120)
        // 120 lies within 100–150, so nothing warns.
        assertFalse(pool.wasResourcePlayed(R.raw.low) || vibrator.isVibrating)
        pass(10)
        hr(90)
        assertTrue(pool.wasResourcePlayed(R.raw.low) && vibrator.isVibrating)
        pass(1)
        hr(85)
        // 85 comes 1 s after the low warning. It plays no second sound, because the beep interval
        // follows the instrumented clock.
        assertEquals(1, pool.getResourcePlaybacks(R.raw.low).size)
        pass(5)
        hr(170)
        assertTrue(pool.wasResourcePlayed(R.raw.height))
        pass(50)
        val chart = train.findViewById<LineChart>(R.id.chart).data.getDataSetByIndex(0)
        assertEquals(listOf(120f, 90f, 85f, 170f), (0 until chart.entryCount).map { chart.getEntryForIndex(it).y })
        // calories: a man born 1990, 70 kg, 116 bpm on average over the first minute
        assertEquals(listOf("170", "170", "9"), listOf(R.id.tv_heart, R.id.tv_current_heart, R.id.tv_calories).map { t(train, it) })
        click(train, R.id.cl_heart)
        val heart = next(train)
        hr(130)
        assertEquals("130", t(heart, R.id.tv_heart))
        click(train, R.id.cl_heart_range)
        val heartRange = next(train)
        hr(160)
        // 160 is above the 150 maximum, so the warning icon animates. At 140 the animation is
        // gone.
        assertTrue(heartRange.findViewById<View>(R.id.iv_warning).background is AnimationDrawable)
        hr(140)
        assertFalse(heartRange.findViewById<View>(R.id.iv_warning).background is AnimationDrawable)
        click(train, R.id.btn_operation)
        assertEquals("暂停运动", toast())
        val shown = t(train, R.id.tv_time)
        pass(5)
        hr(100)
        // While paused, the clock does not move, and the 100 sent then is left out of the record's
        // samples.
        assertEquals(shown, t(train, R.id.tv_time))
        click(train, R.id.btn_operation)
        assertEquals("开始运动", toast())
        pass(4)
        click(train, R.id.btn_operation)
        train.findViewById<View>(R.id.btn_finish).run {
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            // A press that is cancelled after 2 s must not finish the session.
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)).also { pass(2) }
        }
        assertFalse(train.isFinishing)
        hold(train.findViewById(R.id.btn_finish))
        assertEquals("结束运动", toast())
        val detail = next(train)
        val r = RecordProvider.getAllRecord()[0]
        assertEquals(listOf(120, 90, 85, 170, 130, 160, 140), r.hearts.map { it.heart })
        assertEquals(r.hearts, RecordProvider.getDataById(r.id)!!.hearts)
        // The average is 895/7 = 127.86, truncated to 127, with min 85 and max 170, all over the
        // seven readings taken while running.
        assertEquals(listOf(11L, 127L, 85L, 170L, 9L), listOf(r.type.toLong(), r.aveHeart.toLong(), r.minHeart.toLong(), r.maxHeart.toLong(), r.calorie.toLong()))
        assertEquals(listOf("跳绳", DateUtils.formatSeconds(r.duration), "127", "85", "170", "9"),
            listOf(R.id.tv_title, R.id.tv_time, R.id.tv_ave_heart, R.id.tv_min_heart, R.id.tv_max_heart, R.id.tv_calories).map { t(detail, it) })
        val w = workout(r.id)
        // The server copy must carry the same values and all seven samples.
        assertEquals(listOf(r.duration, r.endTime, 127L, 85L, 170L, 9L, 7L),
            listOf("duration", "endtime", "aveheart", "minheart", "maxheart", "calorie").map { w[it].asLong } + w["hearts"].asJsonArray.size().toLong())
    }

    @Test
    fun job14_outdoorSession() {
        val events = sportEvents(start("13800000014"))
        wear("14A1B2C3")
        tab(events, 2).getChildAt(0).performClick()
        val trainSelect = next(events)
        rows(trainSelect).getChildAt(0).performClick()
        val out = next(trainSelect) as OutTrainActivity
        // The map centres on the first fix, and the range defaults to 60–210.
        fix(39.9)
        assertEquals(39.9, out.findViewById<MapView>(R.id.mMapView).map.mapStatus.target.latitude, 0.0)
        assertEquals(listOf("60", "210"), listOf(t(out, R.id.et_min_heart), t(out, R.id.et_max_heart)))
        click(out, R.id.sw_shake)
        assertFalse(Config.shake)
        click(out, R.id.btn_start)
        sportService()
        val train = next(out)
        assertEquals(View.VISIBLE, train.findViewById<View>(R.id.ll_outdoor).visibility)
        hr(130)
        // 0.0009° of latitude is about 100 m, so the distance shows 0.10 km.
        fix(39.9); pass(30); fix(39.9009)
        assertEquals(listOf("0.10", "0.00"), listOf(t(train, R.id.tv_distance), t(train, R.id.tv_pace)))
        pass(30); fix(39.9018); pass(30); hr(140); fix(39.9027)
        click(train, R.id.btn_operation)
        val r = RecordProvider.getAllRecord()[0]
        val ex = r.getExRecord()!!
        // Four fixes 0.0009° apart give about 300 m.
        assertEquals(300.2, ex.distance, 0.1)
        // The pace is minutes per kilometre: the duration in minutes divided by the distance in
        // kilometres.
        assertEquals(r.duration / 60.0 / (ex.distance / 1000), ex.distribution, 1e-9)
        assertEquals(listOf("0.30", "%.2f".format(ex.distribution)), listOf(t(train, R.id.tv_distance), t(train, R.id.tv_pace)))
        click(train, R.id.ivMap)
        val trail = next(train)
        assertEquals(listOf("140", t(train, R.id.tv_calories), t(train, R.id.tv_time)), listOf(R.id.tvHr, R.id.tvCalorie, R.id.tvTime).map { t(trail, it) })
        pass(3)
        // After 3 s the trail map holds a single polyline through the four fixes.
        val line = trail.findViewById<MapView>(R.id.mMapView).map.overlays.single().options as PolylineOptions
        assertEquals(listOf(39.9, 39.9009, 39.9018, 39.9027), line.points.map { it.latitude })
        hold(train.findViewById(R.id.btn_finish))
        val detail = next(train)
        assertEquals(listOf("0.30", r.getDistribution()), listOf(t(detail, R.id.tv_distance), t(detail, R.id.tv_pace)))
        // The stored path equals the trail's points, and the server's params carry the same
        // distance.
        assertEquals(line.points, RecordProvider.getDataById(r.id)!!.pathPoints)
        assertEquals(ex.distance, workout(r.id)["params"].asJsonObject["distance"].asDouble, 0.0)
    }

    /** An outdoor session SportService recorded and never finished: it was paused and then the app died. */
    private fun unfinished(): RecordEntity {
        val c = Robolectric.buildService(SportService::class.java).create()
        // Starts a type 10 session. With 40 s and then 30 s of clock and two fixes, it records
        // more than 60 s and 0.10 km.
        c.get().startSport(10)
        hr(130)
        fix(39.9)
        pass(40)
        fix(39.9009)
        pass(30)
        c.get().pauseSport()
        // Destroyed while paused and never finished, so the record stays undone.
        c.destroy()
        return RecordProvider.getUndoneRecord()!!
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly.
     */
    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    private fun resumeDialog(choice: String): Activity {
        val main = follow(launch(SplashActivity::class.java))
        // Reads the dialog the app shows at launch when an undone record exists.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(dialog).contains("你还有未完成的运动, 继续运动吗?"))
        find(dialog, choice)!!.performClick()
        idle()
        return main
    }

    @Test
    fun job17_resumeUnfinished() {
        start("13800000017")
        shadowOf(app).denyPermissions(ACCESS_BACKGROUND_LOCATION)
        wear("17A1B2C3")
        val kept = unfinished()
        val dropped = unfinished()
        assertEquals(listOf("0.10", "0.10"), listOf(kept.getDistance(), dropped.getDistance()))
        assertTrue(kept.calorie > 0 && kept.duration > 60)
        // Declining must delete the undone record, both from the list and by id.
        resumeDialog("不继续")
        assertTrue(RecordProvider.getAllRecord().none { it.id == dropped.id } && RecordProvider.getDataById(dropped.id) == null)
        val main = resumeDialog("继续")
        sportService()
        val train = next(main)
        // Converts the shown HH:MM:SS into seconds, for example 00:01:10 → 70.
        val shown = t(train, R.id.tv_time).split(":").map { it.toLong() }.let { it[0] * 3600 + it[1] * 60 + it[2] }
        assertEquals(kept.duration, shown)
        assertEquals(listOf(kept.calorie.toString(), "0.10"), listOf(t(train, R.id.tv_calories), t(train, R.id.tv_distance)))
        click(train, R.id.btn_operation)
        hold(train.findViewById(R.id.btn_finish))
        // Finishing the resumed session sets its end time.
        assertTrue(RecordProvider.getAllRecord().first { it.id == kept.id }.endTime != 0L)
    }

    @Test
    fun job23_suggestSport() {
        val events = sportEvents(start("13800000023"))
        click(events, R.id.ivSearch)
        val search = next(events)
        click(search, R.id.tvFeedback)
        val feedback = next(search)
        click(feedback, R.id.tvSubmit)
        // Submitting with the idea empty is refused.
        assertEquals("请填写您要添加的项目", toast())
        put(feedback, R.id.et, "攀岩")
        // With this switch on, a phone number is required.
        click(feedback, R.id.switchView)
        click(feedback, R.id.tvSubmit)
        assertEquals("请填写手机号", toast())
        put(feedback, R.id.etPhone, "13800000023")
        click(feedback, R.id.tvSubmit)
        waitUntil { feedback.isFinishing }
        assertEquals("反馈成功", toast())
        // Nothing starts SportSelectActivity; opened as written, it picks a sport and suggests one through its sheet.
        val select = launch(SportSelectActivity::class.java)
        rows(select).getChildAt(1).performClick()
        click(select, R.id.btn_save)
        // The second row is sport type 10, passed on to TrainSelectActivity.
        assertEquals(10, next(select).intent.getIntExtra(TrainSelectActivity.KEY_SPORT_TYPE, 0))
        click(select, R.id.btn_suggest)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<TextView>(R.id.et).text = "皮划艇"
        sheet.findViewById<View>(R.id.tvSubmit).performClick()
        waitUntil { !sheet.isShowing }
        // The server holds both suggestions for this phone.
        assertEquals(listOf("攀岩", "皮划艇"), server.feedback("13800000023"))
        click(search, R.id.tvFeedback)
        val off = next(search)
        put(off, R.id.et, "跳绳")
        click(off, R.id.switchView)
        put(off, R.id.etPhone, "13800000023")
        // Turned off again after the phone was typed, so this submission adds no phone. The server
        // still lists a single one.
        click(off, R.id.switchView)
        click(off, R.id.tvSubmit)
        waitUntil { off.isFinishing }
        assertEquals(listOf("13800000023"), server.feedbackPhones("13800000023"))
    }

    @Test
    fun job24_searchAndFavourites() {
        val events = sportEvents(start("13800000024"))
        val all = tab(events, 2)
        // Marking the second row as a favourite must show it in the favourites tab, tab 3.
        all.getChildAt(1).findViewById<View>(R.id.iv_fav).performClick()
        waitUntil { all.getChildAt(1).findViewById<View>(R.id.iv_fav).isSelected }
        assertEquals(listOf("骑行"), names(tab(events, 3)))
        tab(events, 2).getChildAt(4).performClick()
        // The fifth row of tab 2 is sport type 12.
        assertEquals(12, next(events).intent.getIntExtra(TrainSelectActivity.KEY_SPORT_TYPE, 0))
        assertEquals(listOf("瑜伽"), names(tab(events, 0)))
        click(events, R.id.ivSearch)
        val search = next(events)
        val et = search.findViewById<TextView>(R.id.et)
        et.text = "跑"
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // rows() waits for the search results to be laid out.
        val found = rows(search.window.decorView)
        assertEquals(listOf("室外跑步"), names(found))
        found.getChildAt(0).findViewById<View>(R.id.iv_fav).performClick()
        waitUntil { found.getChildAt(0).findViewById<View>(R.id.iv_fav).isSelected }
        found.getChildAt(0).performClick()
        val select = next(search)
        assertEquals(10, select.intent.getIntExtra(TrainSelectActivity.KEY_SPORT_TYPE, 0))
        // Choosing the first training option for this sport starts OutTrainActivity.
        rows(select).getChildAt(0).performClick() // an outdoor sport found by search trains outdoors
        assertEquals(OutTrainActivity::class.java.name, shadowOf(select).nextStartedActivity.component!!.className)
        et.text = "游泳"
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A query with no match shows the empty view and empties the list.
        waitUntil { search.findViewById<View>(R.id.llEmpty).visibility == View.VISIBLE && found.adapter!!.itemCount == 0 }
        val favs = tab(events, 3)
        // Both favourites are listed, the search's one first.
        waitUntil { names(favs) == listOf("室外跑步", "骑行") }
    }

    @Test
    fun noSessionFinishesToMain() {
        sportService()
        val heart = launch(HeartActivity::class.java)
        // Finishing with no session running shows a toast and goes back to MainActivity.
        heart.findViewById<View>(R.id.btn_finish).performLongClick()
        assertEquals("无运动记录", toast())
        assertEquals(MainActivity::class.java.name, shadowOf(heart).nextStartedActivity.component!!.className)
    }

    @Test
    fun rules_heartPaceCalories() {
        // wear() sets strap, which hr() uses in the calorie loop below.
        wear("30A1B2C3")
        // Readings of 0, 35 and 40 are left out, so only 100 and 120 count: average 110, min 100,
        // max 120.
        assertEquals(Triple(110, 100, 120), HeartUtils.calHeart(listOf(35, 0, 100, 40, 120).map { HeartRecordBean(0, it, 0) }))
        assertEquals(Triple(0, 0, 0), HeartUtils.calHeart(emptyList()))
        fun rec(km: Double, pace: Double) = RecordEntity(params = ExRecordBean().apply { distance = km * 1000; distribution = pace }.toJson())
        // Distances over 100 km and paces under 1 show as zeros. 5.5 shows as 5'50.
        assertEquals(listOf("2.50", "5'50", "0.00", "0'00"), listOf(rec(2.5, 5.5), rec(150.0, 0.5)).flatMap { listOf(it.getDistance(), it.getDistribution()) })
        // Born 30 years and one day ago, so the age is 30.
        val born = LocalDate.now().minusYears(30).minusDays(1).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))
        for ((gender, kcal) in listOf("男" to 96, "女" to 105)) { // 10 minutes at 120 bpm, 30 years, 70 kg
            UserInfoProvider.saveUserInfo(UserInfoEntity(weight = "70", gender = gender, birthday = born))
            val c = Robolectric.buildService(SportService::class.java).create()
            c.get().startSport(11)
            hr(120)
            pass(630)
            c.get().pauseSport()
            c.destroy()
            val r = RecordProvider.getAllRecord()[0]
            // Deleted so that the next pass reads its own record at index 0.
            RecordProvider.deleteRecord(r)
            assertEquals(kcal, r.calorie)
        }
        Robolectric.buildService(SportService::class.java).create().also { it.get().startSport(11) }.destroy()
        // Destroying a started service releases its wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test
    fun rules_warningThresholds() {
        val seen = mutableListOf<String>()
        val v = HeartRangeView(app)
        v.setMin(100)
        v.setMax(150)
        v.setOnHeartRangeListener(object : HeartRangeView.OnHeartRangeListener {
            override fun onTooLow(heart: Int) { seen += "low$heart" }
            override fun onTooHigh(heart: Int) { seen += "high$heart" }
            override fun onNormal() { seen += "ok" }
        })
        listOf(99, 100, 150, 151, 10, 250).forEach(v::setHeart)
        // Values are clamped to 30–230 before they are reported, so 10 gives low30 and 250 gives
        // high230. The limits 100 and 150 count as normal.
        assertEquals(listOf("low99", "ok", "ok", "high151", "low30", "high230"), seen)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        Config.beep = false
        Config.shake = false
        WarnUtils.toHigh()
        assertFalse(vibrator.isVibrating)
        Config.shake = true
        WarnUtils.toLow()
        // Vibration follows Config.shake alone, and with beep off no low sound plays.
        assertTrue(vibrator.isVibrating && pool().getResourcePlaybacks(R.raw.low).isEmpty())
    }
}
