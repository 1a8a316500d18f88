/*
 * Seeds signed-in accounts with finished workouts through RecordProvider.saveRecordNet, counts
 * them on the local server, then starts the app from SplashActivity and reads the home overview
 * card, the DataFragment history list with its totals and type filter, and the two detail
 * activities. Workouts are built with at() and workout(), so their averages, dates and zone splits
 * follow from the listed heart samples. Each test first calls login(), which also clears local
 * records, and calls record() before startMain(), so the app loads an account whose server list is
 * already known. Waits go through waitUntil, and the view helpers read text straight from laid-out
 * views.
 */
package com.sybevan.xinlvbao

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.github.mikephil.charting.charts.Chart
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sybevan.xinlvbao.mvvm.model.bean.ExRecordBean
import com.sybevan.xinlvbao.mvvm.model.bean.HeartRecordBean
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity
import com.sybevan.xinlvbao.mvvm.model.provider.RecordProvider
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider
import com.sybevan.xinlvbao.mvvm.view.activity.MainActivity
import com.sybevan.xinlvbao.mvvm.view.activity.NewRecordDetailActivity
import com.sybevan.xinlvbao.mvvm.view.activity.RecordDetailActivity
import com.sybevan.xinlvbao.mvvm.view.activity.SplashActivity
import com.sybevan.xinlvbao.mvvm.view.fragment.DataFragment
import com.sybevan.xinlvbao.utils.HeartUtils
import com.sybevan.xinlvbao.utils.OtherUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import zzw.library.util.PreferenceUtils
import java.net.URL
import java.util.Calendar

/** Jobs 15 and 16: workout history, totals, filter, overview card and a workout's detail. */
class RecordJobsTest : AppTest() {
    /**
     * Sends a GET to the server on port 8686 with the given token in the User-Token header and
     * parses the whole body as one JSON object. The response status is not checked, so a body that
     * is not a JSON object throws.
     */
    private fun http(path: String, token: String): JsonObject = JsonParser.parseString(URL("http://127.0.0.1:8686/$path")
        .openConnection().apply { setRequestProperty("User-Token", token) }.getInputStream().reader().readText()).asJsonObject

    /**
     * Counts the records in the first page of the server list, which holds up to 99 entries.
     */
    private fun onServer(token: String) = http("data/list-v2?page=1&page_size=99", token)["data"].asJsonObject["list"].asJsonArray.size()

    /** Signs in and wipes local records as LoginActivity does; returns the token. */
    private fun login(phone: String): String = signIn(phone).access_token.also { RecordProvider.clearData() }

    /**
     * Builds epoch milliseconds in 2024 in the default time zone. The month is 1-based and is
     * shifted to Calendar's 0-based month. Seconds and milliseconds are zeroed, so at(5, 20, 7,
     * 10) is 07:10:00.000 on 20 May and displays exactly as "07:10".
     */
    private fun at(m: Int, d: Int, h: Int, min: Int) =
        Calendar.getInstance().apply { set(2024, m - 1, d, h, min, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    /** A finished workout as SportService builds it. */
    private fun workout(type: Int, start: Long, secs: Long, cal: Int, hr: List<Int>, metres: Double = 0.0, pace: Double = 0.0) =
        RecordEntity(start, type, start).apply {
            // Spreads the samples evenly over the workout: sample i is at start + i·secs/size
            // seconds. For run1 that is 1800 s over 10 samples, one sample every 180 s.
            val hs = hr.mapIndexed { i, h -> HeartRecordBean(start + i * 1000 * secs / hr.size, h, i * secs / hr.size) }
            // calHeart gives (average, min, max). For run1 the ten samples sum to 1435, so the
            // average is 143.
            val t = HeartUtils.calHeart(hs)
            calorie = cal; duration = secs; endTime = start + secs * 1000
            aveHeart = t.first; minHeart = t.second; maxHeart = t.third
            // params stores the user's max heart, the distance in metres and the pace as JSON. The
            // detail's zone split and pace and distance texts read it.
            params = ExRecordBean().also { it.maxHeart = UserInfoProvider.getMaxHeart(); it.distance = metres; it.distribution = pace }.toJson()
            hearts = hs
        }

    /**
     * A type 10 run: 30 minutes, 320 kcal, 5000 m and a pace of 6.0, shown as "5.00" and "6'00".
     * Each of these getters builds a new entity on every access.
     */
    private val run1 get() = workout(10, at(5, 20, 7, 10), 1800, 320, listOf(95, 110, 125, 130, 145, 150, 155, 165, 175, 185), 5000.0, 6.0)
    /**
     * A type 11 workout at 00:30 on 1 May with no distance. Its six samples average 792/6 = 132.
     */
    private val rope get() = workout(11, at(5, 1, 0, 30), 1200, 150, listOf(100, 120, 122, 140, 150, 160))
    /**
     * The late-evening run on 30 April. Its heart average is (130+140)/2 = 135, and its 3000 m
     * makes the history's total distance 8.00 km.
     */
    private val run2 get() = workout(10, at(4, 30, 23, 30), 1500, 260, listOf(130, 140), 3000.0, 8.33)

    /** Finishing a workout: RecordProvider.saveRecordNet, as SportService.finishSport calls it. */
    private fun record(token: String, vararg rs: RecordEntity) {
        // Takes the count before uploading, so the wait below works whatever the account already
        // holds.
        val before = onServer(token)
        rs.forEach { RecordProvider.saveRecordNet(it) }
        // Returns only once every upload shows on the server. Otherwise startMain could load a
        // partial list.
        waitUntil { onServer(token) == before + rs.size }
    }

    private fun startMain(): ActivityController<MainActivity> {
        // SplashActivity forwards to MainActivity. Its intent is reused below, so MainActivity
        // starts with the same extras.
        val next = shadowOf(launch(SplashActivity::class.java)).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }

    /**
     * The !! fails the test at once if the fragment was never added under that tag.
     */
    private fun MainActivity.frag(tag: String) = supportFragmentManager.findFragmentByTag(tag)!!
    /**
     * The history header's TextViews in the order of the expected lists: count, average heart,
     * calories, hours and kilometres.
     */
    private val totals = listOf(R.id.tv_count, R.id.tv_ave, R.id.tv_calorie, R.id.tv_total_time, R.id.tv_distance)
    /**
     * The overview card is nested in MainFragment's child fragment manager, not in the activity's
     * fragment manager.
     */
    private fun MainActivity.overview() = frag("MainFragment").childFragmentManager.findFragmentByTag("RecordOverviewFragment")!!.requireView()
    private fun View.t(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Reads the y values of the chart's first data set, cut to Int.
     */
    private fun ys(v: View, id: Int) = v.findViewById<Chart<*>>(id).data.getDataSetByIndex(0).let { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).y.toInt() } }
    private val detail = listOf(R.id.tv_title, R.id.tv_start_date, R.id.tv_time, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_ave_heart,
        R.id.tv_min_heart, R.id.tv_max_heart, R.id.tv_calories, R.id.tv_heart, R.id.tv_pace, R.id.tv_distance)
    private fun zones(v: View) = listOf(R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5).map { v.t(it) }

    /**
     * Only children that are attached now are read, not every adapter item.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { texts(rv.getChildAt(it)) }
    /**
     * Record rows carry several texts, while month headers carry one text containing "年, ". That
     * is how recs and heads tell them apart.
     */
    private fun recs(rv: RecyclerView) = rows(rv).filter { it.size > 1 }
    private fun heads(rv: RecyclerView) = rows(rv).filter { it.size == 1 && "年, " in it[0] }.map { it[0] }
    /**
     * Opens the history through the card's "more" link and checks that DataFragment is no longer
     * hidden.
     */
    private fun openData(main: MainActivity): View {
        main.overview().findViewById<View>(R.id.tv_more).performClick()
        idle()
        val data = main.frag("DataFragment")
        assertEquals(false, data.isHidden)
        return data.requireView()
    }

    @Test
    fun job15_detail() {
        val token = login("13900000151")
        val r1 = run1
        record(token, r1, rope, run2)
        val ctl = startMain()
        val main = ctl.get()
        waitUntil { main.overview().shown(R.id.cl_overview) && OtherUtils.sportList != null }
        // Drops the starts so far, so follow(main) returns the activity that the card click
        // starts.
        shadowOf(main).clearNextStartedActivities()
        main.overview().findViewById<View>(R.id.cl_overview).performClick()
        val card = follow(main)
        var d = card.window.decorView
        // tv_heart shows 4290, which is the average 143 times 30 minutes. The rope workout below
        // likewise gives 132 × 20 = 2640.
        assertEquals(listOf("室外跑步", "2024年05月20日 星期一", "00:30:00", "07:10", "07:40", "143", "95", "185", "320", "4290", "6'00", "5.00"),
            detail.map { d.t(it) })
        assertEquals(true, d.shown(R.id.ll_pace))
        assertEquals(r1.hearts.map { it.heart }, ys(d, R.id.line_chart))
        // Each of run1's ten samples stands for 180 s. The zone counts 1, 2, 3, 2, 1 therefore
        // become 3, 6, 9, 6 and 3 minutes.
        assertEquals(listOf(1, 2, 3, 2, 1), ys(d, R.id.bar_chart))
        assertEquals(listOf("00:03:00", "00:06:00", "00:09:00", "00:06:00", "00:03:00"), zones(d))
        card.onBackPressed()
        // Backing out of this detail starts no other activity.
        assertNull(shadowOf(main).nextStartedActivity)

        // a history row: the record has no samples, data_detail brings them
        val rv = openData(main).findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { rows(rv).any { "跳绳" in it } }
        rv.getChildAt(rows(rv).indexOfFirst { "跳绳" in it }).performClick()
        d = follow(main).window.decorView
        // The row's record comes without samples. The bar counts reach 6 only after the rope
        // workout's samples have been fetched.
        waitUntil { ys(d, R.id.bar_chart).sum() == 6 }
        assertEquals(listOf("跳绳", "2024年05月01日 星期三", "00:20:00", "00:30", "00:50", "132", "100", "160", "150", "2640"),
            detail.take(10).map { d.t(it) })
        assertEquals(false, d.shown(R.id.ll_pace))
        assertEquals(listOf(100, 120, 122, 140, 150, 160), ys(d, R.id.line_chart))
        // Six samples over 1200 s give 200 s each. The counts 1, 2, 2, 1, 0 therefore give 3:20,
        // 6:40, 6:40, 3:20 and 0.
        assertEquals(listOf("00:03:20", "00:06:40", "00:06:40", "00:03:20", "00:00:00"), zones(d))

        // after finishing a workout, back goes to the home tab
        RecordDetailActivity.startActivity(main, true, r1)
        val done = follow(main) as NewRecordDetailActivity
        done.onBackPressed()
        // The intent that back starts is handed to the running MainActivity as a new intent, so
        // the test checks which tab it selects.
        ctl.newIntent(shadowOf(done).nextStartedActivity)
        idle()
        assertEquals(false, main.frag("MainFragment").isHidden)
        assertEquals(true, main.frag("DataFragment").isHidden)
    }

    @Test
    fun job16_historyTotalsFilter() {
        val token = login("13900000161")
        // Thirteen workouts. Ten of them are 10-minute March workouts at 115 bpm; the first of
        // these is type 12 and the rest are type 11.
        val all = listOf(run1, rope, run2) + (1..10).map { workout(if (it == 1) 12 else 11, at(3, it, 9, 0), 600, 50, listOf(110, 120)) }
        record(token, *all.toTypedArray())
        val main = startMain().get()
        waitUntil { main.overview().shown(R.id.cl_overview) && OtherUtils.sportList != null }
        val ov = main.overview()
        assertEquals(listOf("室外跑步", "2024/05/20 07:10", "143", "00:30:00", "320"),
            listOf(R.id.tv_sport_type, R.id.tv_sport_time, R.id.tv_heart, R.id.tv_duration, R.id.tv_calorie).map { ov.t(it) })

        // page 1 comes, then the sign-in lapses: page 2 fails and the footer's retry fetches it again
        main.overview().findViewById<View>(R.id.tv_more).performClick()
        val looper = shadowOf(Looper.getMainLooper())
        fun history() = main.supportFragmentManager.findFragmentByTag("DataFragment") as DataFragment?
        val end = System.currentTimeMillis() + 10_000
        // Runs the main looper one task at a time, for up to 10 s, until page 1 has set totalPage.
        // This lets the token change before page 2 is asked for. When the looper is idle, sleeping
        // lets background replies post.
        while (history()?.totalPage != 2 && System.currentTimeMillis() < end) if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        PreferenceUtils.putString("TOKEN", "lapsed")
        val history = history()!!
        val data = openData(main)
        val rv = data.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { history.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        PreferenceUtils.putString("TOKEN", token)
        // The last adapter item is the load-more footer, and clicking it after a failure asks for
        // page 2 again.
        rv.findViewHolderForAdapterPosition(history.adapter.itemCount - 1)!!.itemView.performClick()
        waitUntil { recs(rv).size == 13 && data.t(R.id.tv_count) == "13" } // the 13th row comes with page 2
        val f = java.text.DecimalFormat("0.00")
        // The average is the integer mean of the records' averages: (143+132+135+10·115)/13 =
        // 1560/13 = 120. Calories sum to 1230. The duration of 10500 s gives 2.92 hours. The
        // distance is 5 + 3 = 8.00 km.
        assertEquals(listOf("13", "${all.sumOf { it.aveHeart } / 13}", "${all.sumOf { it.calorie }}",
            f.format(all.sumOf { it.duration } / 3600.0), "8.00"),
            totals.map { data.t(it) })
        val r = rows(rv)
        assertEquals(listOf("2024年, 5月", "2024年, 4月", "2024年, 3月"), heads(rv))
        // r[0] is the May header. Run1 has its distance and pace, while the rope row at r[2] has
        // neither.
        assertEquals(listOf("室外跑步", "20日上午", "00:30:00", "平均心率 ", "143", "卡路里 320 大卡", "距离 5.00KM", "平均配速 6'00"), r[1])
        assertEquals(listOf("跳绳", "01日凌晨", "00:20:00", "平均心率 ", "132", "卡路里 150 大卡"), r[2])
        // r[3] is the April header, so r[4] is run2 at 23:30.
        assertEquals("30日晚上", r[4][1])

        fun pop(): RecyclerView {
            data.findViewById<View>(R.id.btn_show_pop).performClick()
            idle()
            // The filter list is read from the latest popup window that Robolectric records.
            return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.rv_types)
        }
        // The filter offers "all" plus the types found in the records: 10, 11 and 12.
        assertEquals(listOf("所有", "室外跑步", "跳绳", "瑜伽"), rows(pop()).map { it[0] })
        pop().getChildAt(1).performClick()
        waitUntil { recs(rv).size == 2 && recs(rv).all { it[0] == "室外跑步" } }
        assertEquals(listOf("2024年, 5月", "2024年, 4月"), heads(rv))
        // Picking the second entry stores type 10 in Config.popSelectType.
        assertEquals(10, Config.popSelectType)
        pop().getChildAt(3).performClick() // none on page 1
        waitUntil { recs(rv).map { it[0] } == listOf("瑜伽") }

        // a workout uploaded while the history tab is shown is on the home overview when it is shown again
        record(token, workout(11, at(6, 1, 8, 0), 600, 40, listOf(120)))
        main.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(0).performClick()
        waitUntil { main.overview().t(R.id.tv_sport_time) == "2024/06/01 08:00" }
    }

    @Test
    fun overviewUploadsNewerLocalRecordOnce() {
        val token = login("13900000162")
        record(token, run2)
        val newer = run1
        // Saved only locally and newer than run2. The overview must upload it (count 2) and then
        // drop the local copy.
        RecordProvider.saveRecord(newer) // finished while its upload failed: kept locally only
        val ctl = startMain()
        waitUntil { onServer(token) == 2 && ctl.get().overview().t(R.id.tv_sport_time) == "2024/05/20 07:10" }
        assertNull(RecordProvider.getAllRecord().find { it.id == newer.id })
        val newest = workout(11, at(6, 1, 8, 0), 600, 40, listOf(120))
        RecordProvider.saveRecord(newest)
        ctl.pause().resume() // the overview reloads on resume
        // About a second of idling. The server count must stay at 2, so the resume reload does not
        // upload the newer local record, and that record stays the local newest.
        repeat(20) { idle(); Thread.sleep(50) }
        assertEquals(2, onServer(token))
        assertEquals(newest.id, RecordProvider.getNewestRecord()!!.id)
    }

    @Test
    fun noRecords() {
        login("13900000163")
        val main = startMain().get()
        // With no records, the card's empty view shows instead of cl_overview.
        waitUntil { main.overview().shown(R.id.tv_no_data) }
        assertEquals(false, main.overview().shown(R.id.cl_overview))
        val data = openData(main)
        val rv = data.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { "暂无运动记录" in texts(rv) && data.t(R.id.tv_total_time) == "0.00" }
        assertEquals(listOf("0", "0", "0", "0.00", "0.00"), totals.map { data.t(it) })
    }

    @Test
    fun zoneSplitAtTenthsOfTheRecordsMax() {
        // Max heart 190 puts the zone bounds at 95, 114, 133, 152 and 171. The 94 sample falls
        // below zone 1, so 8 of the 9 samples count, each standing for 100 s. This gives counts 2,
        // 1, 1, 2, 2 and the times below.
        val r = RecordEntity(1, 10, at(6, 3, 10, 0), 0, 900, params = ExRecordBean().also { it.maxHeart = 190 }.toJson(),
            hearts = listOf(94, 95, 113, 114, 133, 152, 170, 171, 200).mapIndexed { i, h -> HeartRecordBean(0, h, i * 100L) })
        val cls = NewRecordDetailActivity::class.java
        val d = launch(cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtra("key_record", r)).window.decorView
        assertEquals(listOf(2, 1, 1, 2, 2), ys(d, R.id.bar_chart))
        assertEquals(listOf("00:03:20", "00:01:40", "00:01:40", "00:03:20", "00:03:20"), zones(d))
        assertEquals("10:15", d.t(R.id.tv_end_time)) // no end time: start plus duration
    }

    @Test
    fun paceAndDistanceFormatting() {
        fun f(r: RecordEntity) = listOf(r.getDistance(), r.getDistribution())
        fun rec(m: Double, p: Double) = f(RecordEntity(params = ExRecordBean().also { it.distance = m; it.distribution = p }.toJson()))
        // The digits after the apostrophe are the pace's two decimals, so 6.25 shows as 6'25. 5000
        // m shows as 5.00 km.
        assertEquals(listOf("5.00", "6'25"), rec(5000.0, 6.25))
        assertEquals(listOf("0.00", "0'00"), rec(100001.0, 0.99)) // over 100 km and under 1 min/km
        // A record with no params gives the same zeros.
        assertEquals(listOf("0.00", "0'00"), f(RecordEntity()))
    }
}
