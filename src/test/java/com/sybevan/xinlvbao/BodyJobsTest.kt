/*
 * Drives the body-measurement screens under Robolectric. The screen tests sign in against the
 * local server, set height and sex, start at SplashActivity and then move between screens by hand.
 * The test keeps its own stack of ActivityControllers: go opens what the top screen started, and
 * back closes the top and resumes the one below, which makes chart screens reload. Helpers read
 * views from the top activity's visible fragment, and enter works the input screen's ruler, date
 * and submit button. The last test checks CardAdapter's and OtherUtils' bands and mappings without
 * any screen.
 */
package com.sybevan.xinlvbao

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.sybevan.xinlvbao.mvvm.view.activity.SplashActivity
import com.sybevan.xinlvbao.mvvm.view.adapter.CardAdapter
import com.sybevan.xinlvbao.mvvm.view.adapter.SelectAdapter
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.widget.ScaleView
import com.sybevan.xinlvbao.widget.TitleLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import zzw.library.MyApp
import zzw.library.util.PreferenceUtils
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.Duration
import java.util.Date

/** Jobs 18 (card values), 19, 20, 21: body measurements entered, charted, listed and deleted through the app. */
class BodyJobsTest : AppTest() {
    /**
     * The last controller is the foreground screen.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top get() = stack.last().get()

    /** A server user 165 cm tall of [sex], stored as a login stores it; then the app's start. */
    private fun start(phone: String, sex: Int) {
        signIn(phone)
        // Sets the profile the cards compute from: with 165 cm, 58.5 kg gives BMI 58.5 / 1.65² ≈
        // 21.49, shown as 21.5.
        MyApp.app().bpService.set_info(JSONObject.parseObject("""{"height":"165","sex":$sex}""")).blockingFirst()
        stack.add(Robolectric.buildActivity(SplashActivity::class.java).setup())
        // SplashActivity starts the next screen on its own; go opens it.
        go()
    }

    /** Opens the activity started last, as the system would; the one below pauses (or goes if finished). */
    private fun go(): Activity {
        // nextStartedActivity consumes one recorded start; clearing any others keeps them from
        // being opened by a later go.
        val next = shadowOf(top).nextStartedActivity
        shadowOf(top).clearNextStartedActivities()
        val below = stack.last()
        // A finishing activity is torn down and removed; any other is only paused and stays on the
        // stack for back to resume.
        if (below.get().isFinishing) stack.remove(below.pause().stop().destroy()) else below.pause()
        @Suppress("UNCHECKED_CAST")
        stack.add(Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup())
        idle()
        return top
    }

    private fun back() {
        stack.removeAt(stack.size - 1).pause().stop().destroy()
        stack.last().resume()
        idle()
    }

    private fun click(v: View) {
        assertTrue(v.performClick())
        idle()
    }

    private fun title() = top.findViewById<TitleLayout>(R.id.titleLayout).tvTitle.text.toString()
    private fun <T : View> all(v: View, cls: Class<T>): List<T> = (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), cls) } else emptyList())

    /**
     * Fragment lookups use the first non-hidden fragment of the top activity; first throws
     * NoSuchElementException when every one is hidden.
     */
    private fun shown(): Fragment = (top as FragmentActivity).supportFragmentManager.fragments.first { !it.isHidden }
    private fun <T : View> f(id: Int): T = shown().requireView().findViewById(id)
    private fun text(id: Int) = f<TextView>(id).text.toString()
    private fun Activity.text(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    /** The home card titled [name]. */
    private fun card(name: String): View {
        val rv = top.findViewById<RecyclerView>(R.id.recycler_view)
        val pos = (rv.adapter as CardAdapter).data.indexOfFirst { it.name == name }
        // The holder exists only once the card is scrolled into view; an unknown name gives index
        // -1, and the lookup then fails instead of returning a view.
        rv.scrollToPosition(pos)
        idle()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun openChart(name: String) {
        click(card(name))
        go()
    }

    private fun tab(name: String) = click(all(top.window.decorView, ClipPagerTitleView::class.java).first { it.text == name })
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    private fun ok() = click(dialog().getButton(DialogInterface.BUTTON_POSITIVE))
    private fun day(daysAgo: Long) = LocalDate.now().minusDays(daysAgo)
    /**
     * Month and day are not zero-padded: 3 May gives 5月3日.
     */
    private fun md(d: LocalDate) = "${d.monthValue}月${d.dayOfMonth}日"
    private val ymd = DateTimeFormatter.ofPattern("yyyy/MM/dd")

    private fun pickDate(input: Activity, d: LocalDate) {
        click(input.findViewById(R.id.rlDate))
        // DatePicker months count from zero, hence monthValue - 1.
        all(dialog().window!!.decorView, DatePicker::class.java)[0].updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        ok()
    }

    private fun drag(ruler: View, dx: Double) {
        // Only a down and a move are sent, without an up; dx is the move's distance from x=100 in
        // pixels.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (100 + dx).toFloat(), 10f, 0))
    }

    /** On an open chart: input button, the shown ruler dragged to its end and back to [value], date [daysAgo] back, submit. */
    private fun enter(value: Double, daysAgo: Long = 0, check: (Activity) -> Unit = {}) {
        click(f(R.id.llInput))
        val input = go()
        val ruler = listOf(R.id.ruler, R.id.rulerTwo).map { input.findViewById<ScaleView>(it) }.single { it.visibility == View.VISIBLE }
        // The huge negative drag runs the ruler to its end, so the next drag starts from a fixed
        // value.
        drag(ruler, -1e5)
        // From that end the offset is (top - value) × 80 dp, with top 100 when the screen's TYPE
        // extra is 6 and 200 otherwise; for 78.5 that is 121.5 × 80 = 9720 dp, times density to
        // get pixels.
        drag(ruler, ((if (input.intent.getIntExtra("TYPE", 0) == 6) 100.0 else 200.0) - value) * 80 * ruler.resources.displayMetrics.density)
        check(input)
        if (daysAgo > 0) pickDate(input, day(daysAgo))
        click(input.findViewById(R.id.tvSubmit))
        // Submitting goes over the network, so the screen finishes only once the answer comes back
        // through the looper.
        waitUntil { input.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        back()
    }

    /** The chart's input button opens the ruler at the chart's value, shown as [expected]. */
    private fun preset(expected: String) {
        click(f(R.id.llInput))
        assertEquals(expected, go().text(R.id.tvValue)[0])
        back()
    }

    @Test
    fun job20_18_enterMeasurementsThenChartAndHomeCardsShowThem() {
        start("13800008201", 2)
        openChart("腰围")
        assertEquals("腰围变化", title())
        enter(78.5) { input ->
            assertEquals(listOf("腰围", "cm", "78.5"), input.text(R.id.tvTitle, R.id.tvUnit, R.id.tvValue))
            // A date one day ahead and a time of 23:59 are tried; neither may end up in the
            // future.
            pickDate(input, day(-1))
            click(input.findViewById(R.id.rlTime))
            all(dialog().window!!.decorView, TimePicker::class.java)[0].apply { hour = 23; minute = 59 }
            ok()
            // The date field keeps today's date rather than tomorrow's.
            assertEquals(ymd.format(day(0)), input.text(R.id.tvDate)[0])
            // Zero-padded HH:mm strings compare as text in time order, so this checks that the
            // time is not after now.
            assertTrue(input.text(R.id.tvTime)[0] <= SimpleDateFormat("HH:mm").format(Date()))
        }
        waitUntil { text(R.id.tvValue) == "78.5" }
        assertEquals(md(day(0)), text(R.id.tvEndTime))
        preset("78.5")
        back()
        // 臀围 is dated one day back, so its home card later shows yesterday's date.
        for ((name, value, unit) in listOf(Triple("体重", 58.5, "公斤"), Triple("臀围", 95.0, "cm"), Triple("体脂率", 22.5, "%"))) {
            openChart(name)
            enter(value, if (name == "臀围") 1 else 0) { assertEquals(listOf(name, unit), it.text(R.id.tvTitle, R.id.tvUnit)) }
            waitUntil { text(R.id.tvValue) == "$value" }
            back()
        }
        // Derived cards: 腰臀比 is 78.5 / 95.0 ≈ 0.826, shown as 0.83; BMI comes from the 165 cm
        // profile; 晨静心率 has no entry and shows --.
        val cards = mapOf("腰围" to "78.5", "体重" to "58.5", "臀围" to "95.0", "体脂率" to "22.5", "BMI" to "21.5", "腰臀比" to "0.83", "晨静心率" to "--")
        waitUntil { cards.all { (k, v) -> card(k).findViewById<TextView>(R.id.tv_value).text == v } }
        // 21.5 lies in the 18.5–23.9 band that the rules test maps to 正常.
        assertEquals("正常", card("BMI").findViewById<TextView>(R.id.tvBmi).text)
        assertEquals("中风险", card("腰臀比").findViewById<TextView>(R.id.tvWhr).text)
        assertTrue(card("臀围").findViewById<TextView>(R.id.tv_time).text.startsWith(ymd.format(day(1))))
    }

    /**
     * Checks one range of the waist chart: its start label, its number of points, today's 76.0 as
     * the end, and a single limit line at the average.
     */
    private fun trend(points: Int, start: String, average: Float) {
        waitUntil { text(R.id.tvStartTime) == start }
        val chart = f<LineChart>(R.id.chart)
        assertEquals(points, chart.data.getDataSetByIndex(0).entryCount)
        assertEquals(listOf(md(day(0)), "76.0"), listOf(text(R.id.tvEndTime), text(R.id.tvValue)))
        assertEquals(average, chart.axisLeft.limitLines.single().limit, 0.01f)
    }

    /** The number of average lines on the shown chart once it is left and reloaded on return. */
    private fun averages(): Int {
        val chart = f<LineChart>(R.id.chart)
        val drawn = chart.data
        // Pausing and resuming reloads the chart; waiting for a new data object shows the reload
        // finished, and callers expect the redrawn chart to still hold exactly one average line.
        stack.last().pause().resume()
        waitUntil { chart.data !== drawn }
        return chart.axisLeft.limitLines.size
    }

    @Test
    fun job19_chartTabsShowTrendBandsAndInfo() {
        start("13800008202", 2)
        openChart("腰围")
        enter(82.0, 100)
        enter(80.0, 20)
        enter(78.0, 2)
        enter(76.0)
        assertEquals(listOf("7天", "30天", "90天", "全部"), all(top.window.decorView, ClipPagerTitleView::class.java).map { it.text })
        waitUntil { text(R.id.tvValue) == "76.0" }
        // The 7-day range holds the entries from 2 days ago and today: (78 + 76) / 2 = 77.
        trend(2, md(day(2)), 77f)
        tab("全部")
        // All four entries: (82 + 80 + 78 + 76) / 4 = 79.
        trend(4, md(day(100)), 79f)
        back()
        openChart("臀围")
        enter(100.0, 20)
        enter(95.0)
        waitUntil { text(R.id.tvValue) == "95.0" }
        assertEquals(1, averages())
        back()
        openChart("体重")
        enter(70.0)
        waitUntil { text(R.id.tvValue) == "70.0" }
        assertEquals(1, averages())
        back()
        openChart("腰臀比")
        assertEquals("腰臀比", title())
        // The ratio uses the latest waist and hip: 76.0 / 95.0 = 0.80.
        waitUntil { text(R.id.tvValue) == "0.80" && text(R.id.tvHip) == "95.0" }
        assertEquals(listOf("低风险", "76.0", "0.8", "0.85"), listOf(R.id.tvState, R.id.tvWaist, R.id.tvLimitOne, R.id.tvLimitTwo).map { text(it) })
        tab("30天")
        waitUntil { f<Chart<*>>(R.id.chart).data?.getDataSetByIndex(0)?.entryCount == 2 }
        back()
        openChart("BMI")
        assertEquals("BMI", title())
        // BMI from the latest 70 kg and 165 cm: 70 / 1.65² ≈ 25.71, shown as 25.7.
        waitUntil { text(R.id.tvValue) == "25.7" && f<CombinedChart>(R.id.chart).data != null }
        // 25.7 falls in the 24.0–27.9 band, 过重.
        assertEquals("过重", text(R.id.tvState))
        val bmi = f<CombinedChart>(R.id.chart).data
        assertEquals(listOf(1, 1), listOf(bmi.barData, bmi.lineData).map { it.getDataSetByIndex(0).entryCount })
        back()
        openChart("晨静心率")
        // The heart-rate ruler shows whole numbers, 72 rather than 72.0.
        enter(72.0) { assertEquals("72", it.text(R.id.tvValue)[0]) }
        waitUntil { text(R.id.tvValue) == "72" }
        preset("72")
        click(f(R.id.llInfo))
        val info = shown().childFragmentManager.findFragmentByTag("RateInfoDialog") as DialogFragment
        assertTrue(texts(info.requireView()).single().startsWith("晨静心率是指"))
    }

    @Test
    fun job21_historyPagesThenSelectAndDelete() {
        start("13800008203", 1)
        openChart("体重")
        // Thirteen weights, one per day: 50 + i kilograms i days ago, so 62.0 is the oldest and
        // 50.0 is today's.
        for (i in 12 downTo 0) enter(50.0 + i, i.toLong())
        waitUntil { text(R.id.tvValue) == "50.0" }
        click(f(R.id.llRecord))
        val record = go()
        val rv = record.findViewById<RecyclerView>(R.id.recyc)
        val rows = (rv.adapter as SelectAdapter).data
        waitUntil { rows.size == 24 }
        assertEquals("历史记录", title())
        assertEquals(DateTimeFormatter.ofPattern("yyyy年MM月dd日").format(day(0)), rows[0].title)
        val token = PreferenceUtils.getString("TOKEN")
        PreferenceUtils.putString("TOKEN", "expired") // the next page's request fails; a tap on the footer retries it
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        val more = (rv.adapter as SelectAdapter).loadMoreModule
        // idleFor moves the paused looper's clock forward so delayed load-more work runs; with the
        // bad token the page request fails.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); more.loadMoreStatus == LoadMoreStatus.Fail }
        PreferenceUtils.putString("TOKEN", token)
        // With the token restored, tapping the failed footer, which is the last item, loads the
        // page again.
        click(rv.findViewHolderForAdapterPosition(rv.adapter!!.itemCount - 1)!!.itemView)
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); rows.size == 26 }
        // The oldest entry, 62.0 from 12 days back, comes last.
        assertEquals("62.0", rows[25].content.value)
        rv.scrollToPosition(0)
        idle()
        val delete = record.findViewById<View>(R.id.llDelete)
        // The first delete tap enters selection mode, titled 未选择 while nothing is picked.
        click(delete)
        assertEquals("未选择", title())
        click(delete)
        assertEquals("是否删除数据", shadowOf(dialog()).title)
        ok()
        assertEquals("请选择", ShadowToast.getTextOfLatestToast())
        // Rows 1 and 3 hold today's 50.0 and yesterday's 51.0, which are checked to be gone after
        // the delete.
        click(rv.findViewHolderForAdapterPosition(1)!!.itemView)
        click(rv.findViewHolderForAdapterPosition(3)!!.itemView)
        assertEquals("已选择2 项", title())
        click(delete)
        ok()
        waitUntil { ShadowToast.getTextOfLatestToast() == "删除成功" }
        assertEquals("历史记录", title())
        assertEquals(24, rows.size)
        assertTrue(rows.none { it.content?.value in listOf("50.0", "51.0") })
        back()
        // The chart's latest value is now 52.0, from two days back.
        waitUntil { text(R.id.tvValue) == "52.0" }
    }

    @Test
    fun rules_bmiBandsWhrThresholdsBySexTypeMappings() {
        val tv = TextView(RuntimeEnvironment.getApplication())
        // Band edges: below 18.5 is 偏瘦, 18.5 to 23.9 正常, 24.0 to 27.9 过重, and from 28.0 肥胖.
        for ((v, band) in listOf(18.4 to "偏瘦", 18.5 to "正常", 23.9 to "正常", 24.0 to "过重", 27.9 to "过重", 28.0 to "肥胖")) {
            CardAdapter().showState(tv, v)
            assertEquals("$v", band, tv.text)
        }
        // 60 / 1.65² ≈ 22.04 gives 22.0; an empty height yields the third argument instead.
        assertEquals(listOf("22.0", "x"), listOf(OtherUtils.calBmi("165", "60", "x"), OtherUtils.calBmi("", "60", "x")))
        // Waist-to-hip bands follow the stored sex_name: 男 is low at 0.95, medium at 0.96–0.99 and
        // high at 1.0; 女 is low at 0.80, medium at 0.81–0.85 and high at 0.86.
        for ((sex, cases) in mapOf("男" to listOf(0.95, 0.96, 0.99, 1.0), "女" to listOf(0.80, 0.81, 0.85, 0.86))) {
            PreferenceUtils.putString("sex_name", sex)
            assertEquals(listOf("低风险", "中风险", "中风险", "高风险"), cases.map { OtherUtils.whrState(tv, it); tv.text.toString() })
        }
        assertEquals(listOf(6, 1, 2, 4, 3, 7, 5), (0..6).map { OtherUtils.changeType(it) })
    }
}
