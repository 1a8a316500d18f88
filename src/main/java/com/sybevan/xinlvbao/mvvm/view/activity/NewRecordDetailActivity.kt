/*
 * Shows the detail screen for one recorded workout. It reads a RecordEntity and a jump flag from
 * the launching Intent, fills the summary text fields, and draws two charts: heart rate over time
 * as a line chart, and time spent in five heart-rate zones as a horizontal bar chart. initView
 * draws both charts from the record's own samples. If the int extra "DATA" is nonzero, data_detail
 * then fetches samples from the server and redraws both charts. setLineData and setBarData reuse a
 * chart's existing first data set, so a second call replaces its values. The companion
 * startActivity puts the record and jump flag into the Intent but not "DATA".
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.bean.HeartRecordBean
import com.sybevan.xinlvbao.mvvm.model.constant.getSportName
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.DateUtils
import com.sybevan.xinlvbao.utils.HeartUtils
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.widget.TypefaceTextView

import java.util.ArrayList

import zzw.library.MyApp
import zzw.library.bean.SportDataV2
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil

class NewRecordDetailActivity : BaseActivity() {

    /**
     * Kept after initView so the chart methods can read duration and the custom maximum heart
     * rate; it stays null when the Intent has no record, and then only a "DATA" fetch fills the
     * charts.
     */
    private var record: RecordEntity? = null
    /**
     * Overwritten in initView with the extra, which defaults to false, so the initializer value
     * never takes effect once the screen is shown.
     */
    private var jumpMain = true
    /**
     * Cleared and refilled on every setLineData call, so a redraw replaces the samples instead of
     * appending to them.
     */
    private val lineValue = ArrayList<Entry>()
    /**
     * Always ends up holding exactly five entries, at x = 1 to 5, one per heart-rate zone.
     */
    private var barValue = ArrayList<BarEntry>()
    /**
     * MPAndroidChart picks a bar's colour by its entry index modulo the list size, so with five
     * colours each zone bar gets its own, from white for bar 1 to the last colour for bar 5.
     */
    private val barColor = arrayListOf(
            Color.rgb(255, 255, 255),
            Color.rgb(70, 199, 238),
            Color.rgb(106, 204, 43),
            Color.rgb(249, 191, 28),
            Color.rgb(222, 15, 91))


    override fun getLayoutId(): Int {
        return R.layout.activity_new_record_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read first so both back paths know whether to open the main screen.
        jumpMain = intent.getBooleanExtra(KEY_JUMP_MAIN, false)
        ImmersionBar.with(this).titleBar(findViewById<ConstraintLayout>(R.id.cl_toolbar)).init()
        // A missing extra gives null, and the whole run block below is skipped.
        val record = intent?.getSerializableExtra(KEY_RECORD) as RecordEntity?
        this.record = record
        record?.run {
            if (TextUtils.isEmpty(category_icon)) {
                OtherUtils.showSportIcon(findViewById(R.id.ivType), type)
            } else {
                Glide.with(this@NewRecordDetailActivity).load(category_icon).into(findViewById(R.id.ivType))
            }
            /**
             * The code shows the first value as the average, the second as the minimum and the
             * third as the maximum.
             */
            val result = HeartUtils.calHeart(hearts)
            if (TextUtils.isEmpty(category_name)) {
                findViewById<TypefaceTextView>(R.id.tv_title).text = getSportName(type)
            } else {
                findViewById<TypefaceTextView>(R.id.tv_title).text = category_name
            }
            /**
             * The weekday is derived from the already formatted date string, so both parts come
             * from the same startTime.
             */
            findViewById<TextView>(R.id.tv_start_date).text = DateUtils.formatDate(this.startTime) + " " + OtherUtils.getWeek(DateUtils.formatDate(this.startTime))
            findViewById<TypefaceTextView>(R.id.tv_time).text = DateUtils.formatSeconds(this.duration)
            findViewById<TypefaceTextView>(R.id.tv_start_time).text = DateUtils.formatDate(this.startTime, "HH:mm")
            findViewById<TypefaceTextView>(R.id.tv_end_time).text = DateUtils.formatDate(this.endTime, "HH:mm")
            findViewById<TypefaceTextView>(R.id.tv_ave_heart).text = result.first.toInt().toString()
            findViewById<TypefaceTextView>(R.id.tv_min_heart).text = result.second.toInt().toString()
            findViewById<TypefaceTextView>(R.id.tv_max_heart).text = result.third.toInt().toString()
            findViewById<TypefaceTextView>(R.id.tv_calories).text = calorie.toString()
            /**
             * Estimated total beats are average bpm × duration in seconds / 60; for example 120
             * bpm over 1800 s gives 3600. The average is converted to Long before multiplying by
             * the Long duration.
             */
            findViewById<TypefaceTextView>(R.id.tv_heart).text = (result.first.toLong() * duration / 60).toString()
            /**
             * When the samples yield a zero average but the record carries stored aggregates,
             * those stored values replace all four heart fields.
             */
            if (result.first.toInt() == 0 && aveHeart != 0) {
                findViewById<TypefaceTextView>(R.id.tv_ave_heart).text = aveHeart.toString()
                findViewById<TypefaceTextView>(R.id.tv_min_heart).text = minHeart.toString()
                findViewById<TypefaceTextView>(R.id.tv_max_heart).text = maxHeart.toString()
                findViewById<TypefaceTextView>(R.id.tv_heart).text = ((aveHeart * duration) / 60).toString()
            }

            /**
             * A missing end time is derived from start + duration; duration is in seconds and the
             * times in milliseconds, so start 10:00 with duration 1800 shows 10:30.
             */
            if (endTime == 0L && duration != 0L && startTime != 0L) {
                findViewById<TypefaceTextView>(R.id.tv_end_time).text = DateUtils.formatDate(startTime + duration * 1000, "HH:mm")
            }

            /**
             * The pace and distance rows are shown only for sports whose is_out is nonzero; the
             * text is set either way.
             */
            findViewById<LinearLayout>(R.id.ll_pace).visibility = if (OtherUtils.getSport(type).is_out != 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.vPace).visibility = if (OtherUtils.getSport(type).is_out != 0) View.VISIBLE else View.GONE
            findViewById<TypefaceTextView>(R.id.tv_pace).text = getDistribution()
            findViewById<TypefaceTextView>(R.id.tv_distance).text = getDistance()
            /**
             * Drawn from the record's stored samples; a later data_detail response redraws both
             * charts in place.
             */
            initLineChart(this.hearts)
            initBarChart(this.hearts)
        }
        // A nonzero id triggers a server fetch, even when a record extra was also given.
        val rid = intent.getIntExtra("DATA", 0)
        if (rid != 0) {
            data_detail(rid)
        }
    }

    override fun initListener() {
        // Behaves the same as onBackPressed, so the two paths must be changed together.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            if (jumpMain) {
                MainActivity.startActivityHome(this)
            }
            finish()
        }
    }

    override fun onBackPressed() {
        if (jumpMain) {
            MainActivity.startActivityHome(this)
        }
        finish()
    }

    private fun initLineChart(datas: List<HeartRecordBean>) {

        // Starts from the profile maximum and switches to the record's custom value when that
        // value is nonzero; setBarData repeats this choice, and the zone bands only match the axis
        // if both stay the same.
        var customMaxHeart = UserInfoProvider.getMaxHeart()
        record?.let {
            if (it.getCustomMaxHeart() != 0) {
                customMaxHeart = record!!.getCustomMaxHeart()
            }
        }
        // 折线图
        findViewById<LineChart>(R.id.line_chart).setNoDataText("")
        // The 50-pixel bottom offset leaves room for the x-axis labels drawn under the plot.
        findViewById<LineChart>(R.id.line_chart).setViewPortOffsets(0f, 20f, 0f, 50f)
        findViewById<LineChart>(R.id.line_chart).description.isEnabled = false
        findViewById<LineChart>(R.id.line_chart).setTouchEnabled(false)
        findViewById<LineChart>(R.id.line_chart).legend.isEnabled = false
        findViewById<LineChart>(R.id.line_chart).axisRight.isEnabled = false

        // y轴
        var leftAxis: YAxis = findViewById<LineChart>(R.id.line_chart)!!.axisLeft
        leftAxis.textColor = Color.WHITE
        leftAxis.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        // Forces six evenly spaced labels between the fixed minimum and maximum.
        leftAxis.setLabelCount(6, true)
        // Integer division: a maximum of 190 or 191 both give a floor of 95. Samples below the
        // floor are drawn outside the visible range.
        leftAxis.axisMinimum = (customMaxHeart / 2).toFloat()// 最小值为最大心率的一半
        leftAxis.axisMaximum = customMaxHeart.toFloat()// 最大值为最大心率
        leftAxis.setDrawAxisLine(true)
        leftAxis.setDrawGridLines(true)
        Log.d("=====", "${leftAxis.axisMinimum}, ${leftAxis.axisMaximum}")

        // x轴
        var xAxis: XAxis = findViewById<LineChart>(R.id.line_chart)!!.xAxis
        xAxis.textColor = Color.WHITE
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setAvoidFirstLastClipping(false)
        // 设置x坐标格式
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return DateUtils.formatSeconds(value.toLong())
            }

        }
        xAxis.setCenterAxisLabels(true)//X轴居中
        xAxis.setLabelCount(6, true)//设置x轴个数
        // Runs after the axes are configured so the first draw uses these bounds.
        setLineData(datas)
        findViewById<LineChart>(R.id.line_chart)!!.animateX(2500)
    }

    private fun initBarChart(datas: List<HeartRecordBean>) {
        findViewById<HorizontalBarChart>(R.id.bar_chart)!!.setNoDataText("")
        findViewById<HorizontalBarChart>(R.id.bar_chart)!!.setViewPortOffsets(0f, 0f, 0f, 0f)
        findViewById<HorizontalBarChart>(R.id.bar_chart)!!.description.isEnabled = false
        findViewById<HorizontalBarChart>(R.id.bar_chart)!!.setTouchEnabled(false)
        findViewById<HorizontalBarChart>(R.id.bar_chart)!!.legend.isEnabled = false
        findViewById<HorizontalBarChart>(R.id.bar_chart)!!.axisRight.isEnabled = false
        findViewById<HorizontalBarChart>(R.id.bar_chart)!!.axisLeft.isEnabled = false
        findViewById<HorizontalBarChart>(R.id.bar_chart)!!.xAxis.isEnabled = false
        findViewById<HorizontalBarChart>(R.id.bar_chart)!!.setMaxVisibleValueCount(5)

        setBarData(datas)
        findViewById<HorizontalBarChart>(R.id.bar_chart)!!.animateY(2500)
    }

    /**
     * Builds one Entry per sample, with x = seconds offset and y = heart rate.
     */
    private fun setLineData(datas: List<HeartRecordBean>) {
        lineValue.clear()
        datas.forEach {
            lineValue.add(Entry(it.second.toFloat(), it.heart.toFloat()))
        }

        val realtimeSet: LineDataSet
        // On a second call, for example after data_detail, the chart already has a styled set, so
        // only its values are swapped; otherwise a new set is built and styled.
        if (findViewById<LineChart>(R.id.line_chart)!!.data != null
                && findViewById<LineChart>(R.id.line_chart)!!.data.dataSetCount > 0) {
            realtimeSet = findViewById<LineChart>(R.id.line_chart)!!.data.getDataSetByIndex(0) as LineDataSet
            realtimeSet.values = lineValue
            findViewById<LineChart>(R.id.line_chart)!!.data.notifyDataChanged()
        } else {
            realtimeSet = LineDataSet(lineValue, "HeartSet") // 节点
            realtimeSet.mode = LineDataSet.Mode.CUBIC_BEZIER //平滑曲线
            realtimeSet.cubicIntensity = 0.2f //曲线弧度
            realtimeSet.setDrawFilled(true) //是否填充颜色
            realtimeSet.setDrawCircles(false)
            realtimeSet.setDrawIcons(true)//显示icon
            realtimeSet.lineWidth = 1f
            realtimeSet.circleRadius = 4f
            realtimeSet.setCircleColor(Color.WHITE)
            realtimeSet.color = Color.RED //折线颜色
            realtimeSet.fillDrawable = ContextCompat.getDrawable(this, R.drawable.fade_red)// 线性渐变色
            realtimeSet.setDrawHorizontalHighlightIndicator(true)
            val realtimeData: LineData = LineData(realtimeSet)
            realtimeData.setValueTextSize(9f)
            realtimeData.setDrawValues(false)
            findViewById<LineChart>(R.id.line_chart)!!.data = realtimeData
        }
        // Needed on both branches so the chart recomputes its bounds and redraws.
        findViewById<LineChart>(R.id.line_chart)!!.notifyDataSetChanged()
        findViewById<LineChart>(R.id.line_chart)!!.invalidate()
    }

    private fun setBarData(datas: List<HeartRecordBean>) {
        // The record's duration, or 0 without a record, is used below to turn zone shares into
        // time.
        var countTime: Long = 0
        // The returned values are not used here.
        HeartUtils.calHeart(datas)
        countTime = if (record == null) 0 else record!!.duration
        var customMaxHeart = UserInfoProvider.getMaxHeart()
        record?.let {
            if (it.getCustomMaxHeart() != 0) {
                customMaxHeart = record!!.getCustomMaxHeart()
            }
        }
        Log.v("zzw", "UserInfoProvider.getMaxHeart():" + UserInfoProvider.getMaxHeart() + " record!!.getCustomMaxHeart():" + record?.getCustomMaxHeart() + " params:" + record?.params)

        barValue.clear()
        // Bands are tenths of the maximum. With a maximum of 190, one = 19, so bar 1 counts
        // 95–113, bar 2 114–132, bar 3 133–151, bar 4 152–170 and bar 5 171 and above. Note that
        // countZone1 uses the zone5/zone4 bounds. Samples under 95 fall into no bar.
        val one = customMaxHeart / 10
        val zone1 = customMaxHeart - one
        val zone2 = customMaxHeart - one * 2
        val zone3 = customMaxHeart - one * 3
        val zone4 = customMaxHeart - one * 4
        val zone5 = customMaxHeart - one * 5
        // A Float divisor: with no samples, 0/0f is NaN, NaN.toLong() is 0, and every zone shows
        // zero time.
        val count = datas.size.toFloat()
        var countZone1 = 0
        var countZone2 = 0
        var countZone3 = 0
        var countZone4 = 0
        var countZone5 = 0
        for (data in datas) {
            val heart = data.heart
            if (zone5 <= heart && heart < zone4) {
                countZone1++
            } else if (zone4 <= heart && heart < zone3) {
                countZone2++
            } else if (zone3 <= heart && heart < zone2) {
                countZone3++
            } else if (zone2 <= heart && heart < zone1) {
                countZone4++
            } else if (heart >= zone1) {
                countZone5++
            }
        }
        Log.d("=====", "$countZone1, $countZone2, $countZone3, $countZone4, $countZone5")
        barValue.add(BarEntry(1.0f, countZone1.toFloat()))
        barValue.add(BarEntry(2.0f, countZone2.toFloat()))
        barValue.add(BarEntry(3.0f, countZone3.toFloat()))
        barValue.add(BarEntry(4.0f, countZone4.toFloat()))
        barValue.add(BarEntry(5.0f, countZone5.toFloat()))

        //修改每个区域的时间,不再是时间的百分比，而是心跳个数的百分比×心率采集总时间
        val oneTime = DateUtils.formatSeconds((countZone1 * countTime / count).toLong())
        val twoTime = DateUtils.formatSeconds((countZone2 * countTime / count).toLong())
        val threeTime = DateUtils.formatSeconds((countZone3 * countTime / count).toLong())
        val fourTime = DateUtils.formatSeconds((countZone4 * countTime / count).toLong())
        val fiveTime = DateUtils.formatSeconds((countZone5 * countTime / count).toLong())

        findViewById<TextView>(R.id.tv_1).text = oneTime
        findViewById<TextView>(R.id.tv_2).text = twoTime
        findViewById<TextView>(R.id.tv_3).text = threeTime
        findViewById<TextView>(R.id.tv_4).text = fourTime
        findViewById<TextView>(R.id.tv_5).text = fiveTime

        val barDataSet: BarDataSet
        // Same reuse pattern as setLineData. This method does not invalidate; the redraw comes
        // from animateY in initBarChart.
        if (findViewById<HorizontalBarChart>(R.id.bar_chart)!!.data != null && findViewById<HorizontalBarChart>(R.id.bar_chart)!!.data.dataSetCount > 0) {
            barDataSet = findViewById<HorizontalBarChart>(R.id.bar_chart)!!.data.getDataSetByIndex(0) as BarDataSet
            barDataSet.values = barValue
            findViewById<HorizontalBarChart>(R.id.bar_chart)!!.data.notifyDataChanged()
            findViewById<HorizontalBarChart>(R.id.bar_chart)!!.notifyDataSetChanged()
        } else {
            barDataSet = BarDataSet(barValue, "DataSet 1")
            barDataSet.setDrawIcons(false)
            barDataSet.colors = barColor

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)
            val barData = BarData(dataSets)
            barData.setValueTextSize(10f)
            // Bars sit one x unit apart, so a width of 0.95 leaves a thin gap between them.
            barData.barWidth = 0.95f
            findViewById<HorizontalBarChart>(R.id.bar_chart)!!.data = barData
        }
    }

    /**
     * Fetches one record's detail by id through RxUtil.io2main, converts its heart samples and
     * redraws both charts. onError and onComplete do nothing, so the charts drawn from the record
     * stay in place.
     */
    fun data_detail(rid: Int) {
        MyApp.app().bpService.data_detail(rid).compose(RxUtil.io2main()).subscribe(object : BaseObserver<RowsWrapper<SportDataV2.ListBean>>(disposable) {
            override fun onNext(response: RowsWrapper<SportDataV2.ListBean>) {
                var list: MutableList<HeartRecordBean> = ArrayList()
                // A null or empty sample list still redraws the charts, with empty data.
                if (response.data.getData().getHearts() != null && response.data.getData().getHearts().size > 0) {
                    for (heart in response.data.getData().getHearts()) {
                        list.add(HeartRecordBean(heart.getTimestamp(), heart.getHeart(), heart.getSecond()))
                    }
                }
                // Qualified because this runs inside the anonymous observer object.
                this@NewRecordDetailActivity.initLineChart(list)
                this@NewRecordDetailActivity.initBarChart(list)

            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })

    }


    companion object {

        private const val KEY_RECORD = "key_record"
        private const val KEY_JUMP_MAIN = "KEY_JUMP_MAIN"
        /**
         * Builds the Intent that initView reads: the serialized record and whether back navigation
         * should open the main screen.
         */
        fun startActivity(context: Context, jumpMain: Boolean, record: RecordEntity) {
            context.startActivity(Intent(context, NewRecordDetailActivity::class.java).putExtra(KEY_RECORD, record).putExtra(KEY_JUMP_MAIN, jumpMain))
        }
    }

}
