/*
 * Shows the details of one finished workout record that arrives in the launching intent. It loads
 * that record's stored heart samples through RecordProvider and fills the text views with time,
 * calories, pace, distance and the average, minimum and maximum heart rate. The same samples feed
 * two charts: a line chart of heart rate over elapsed seconds, and a five-bar chart that counts
 * samples per heart-rate zone derived from the user's maximum heart rate. Both the back button and
 * the system back key close the screen, first reopening MainActivity when the jump flag is set.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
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
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordDataEntity
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity
import com.sybevan.xinlvbao.mvvm.model.provider.RecordProvider
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider
import com.sybevan.xinlvbao.utils.DateUtils
import com.sybevan.xinlvbao.utils.HeartUtils
import com.sybevan.xinlvbao.utils.OtherUtils
import kotlinx.android.synthetic.main.activity_record_detail.*

class RecordDetailActivity: BaseActivity() {


    // Null when the intent carries no record; initView then skips all filling and the layout keeps
    // its default content.
    private var record: RecordEntity? = null
    // Defaults to true, so a launch without KEY_JUMP_MAIN still returns to MainActivity on back.
    private var jumpMain = true
    private val lineValue = arrayListOf<Entry>()
    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this).titleBar(cl_toolbar).init()
        record = intent?.getSerializableExtra(KEY_RECORD) as RecordEntity?
        jumpMain = intent.getBooleanExtra(KEY_JUMP_MAIN, jumpMain)
        record?.let {
            // When no data row exists for the record, an entity holding only the id is used in
            // its place.
            val recordData = RecordProvider.getDataById(it.id)?: RecordDataEntity(id = it.id)
            // The triple is read as (average, minimum, maximum) heart rate, each truncated to Int
            // for display below.
            val triple = HeartUtils.calHeart(recordData.hearts!!)
            tv_title.text = getSportName(it.type)
            tv_start_date.text = DateUtils.formatDate(it.startTime!!)
            tv_time.text = DateUtils.formatSeconds(it.duration!!)
            tv_start_time.text = DateUtils.formatDate(it.startTime!!, "HH:mm")
            tv_end_time.text = DateUtils.formatDate(it.endTime!!, "HH:mm")
            tv_ave_heart.text = triple.first.toInt().toString()
            tv_min_heart.text = triple.second.toInt().toString()
            tv_max_heart.text = triple.third.toInt().toString()
            tv_calories.text = it.calorie.toString()

            // The pace row is shown only for sports whose is_out flag is nonzero; pace and
            // distance text is set either way.
            ll_pace.visibility =
                if (OtherUtils.getSport(it.type).is_out != 0) View.VISIBLE else View.GONE
            tv_pace.text = it.getDistribution()
            tv_distance.text = it.getDistance()

            // Each chart gets its own mutable copy of the samples, so neither chart's work changes
            // the other's list.
            initLineChart(recordData.hearts!!.toMutableList())
            initBarChart(recordData.hearts!!.toMutableList())
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record_detail
    }

    override fun initListener() {

        btn_back.setOnClickListener {
            if (jumpMain) {
                MainActivity.startActivity(this)
            }
            finish()
        }

    }

    override fun onBackPressed() {
        if (jumpMain) {
            MainActivity.startActivity(this)
        }
        finish()
    }

    companion object {
        private const val KEY_RECORD = "key_record"
        private const val KEY_JUMP_MAIN = "KEY_JUMP_MAIN"

        /**
         * Puts the record and jump flag under the keys initView reads, adds an extra "DATA" int (0
         * by default), and starts NewRecordDetailActivity.
         */
        fun startActivity(context: Context, jumpMain: Boolean, record: RecordEntity, data: Int = 0) {
            var intent = Intent(context, NewRecordDetailActivity::class.java)
            intent.putExtra(KEY_RECORD, record)
            intent.putExtra(KEY_JUMP_MAIN, jumpMain)
            intent.putExtra("DATA", data)
            context.startActivity(intent)
        }
    }


    /*---------------- Chart --------------------*/
    private fun initLineChart(heartList: MutableList<HeartRecordBean>) {
        // The Y axis spans half of the maximum heart to the maximum. For max 190: 95 to 190, and
        // six forced labels land 19 apart at 95, 114, 133, 152, 171 and 190, the same bounds the
        // bar zones use.
        val max = UserInfoProvider.getMaxHeart()

        line_chart.run {
            setNoDataText("")
            // Leaves 20 px above and 50 px below the plot so the bottom X labels have room; no
            // side offsets because both Y labels sit inside the chart.
            setViewPortOffsets(0f, 20f, 0f, 50f)
            description.isEnabled = false
            isTouchEnabled = false
            legend.isEnabled = false

            axisRight.isEnabled = false

            axisLeft.run {
                textColor = Color.WHITE
                setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
                setLabelCount(6, true)
                axisMinimum = (max / 2).toFloat()
                axisMaximum = max.toFloat()
                setDrawAxisLine(true)
                setDrawGridLines(true)
                Log.d("=====", "$mAxisMinimum, $mAxisMaximum")

            }

            xAxis.run {
                textColor = Color.WHITE
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                setAvoidFirstLastClipping(false)
                // X values are sample seconds, so labels are turned into elapsed-time text by
                // DateUtils.formatSeconds.
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return DateUtils.formatSeconds(value.toLong())
                    }
                }
                setCenterAxisLabels(true)
                setLabelCount(6, true)
            }

        }

        setLineData(heartList)
        line_chart.animateX(2500)

    }


    // Each sample becomes a point with x = its second and y = its heart rate. If the chart already
    // holds a data set, only its values are swapped; otherwise a new filled cubic line set is
    // built. Either way the chart is told the data changed and is redrawn.
    private fun setLineData(heartList: MutableList<HeartRecordBean>) {
        // Cleared first so repeated calls do not append to the points of an earlier call.
        lineValue.clear()

        heartList.forEach {
            lineValue.add(Entry(it.second.toFloat(), it.heart.toFloat()))
        }

        val set: LineDataSet?

        if (line_chart.data != null && line_chart.data.dataSetCount > 0) {
            set = line_chart.data.getDataSetByIndex(0) as LineDataSet
            set.values = lineValue
            line_chart.data.notifyDataChanged()
        } else {
            set = LineDataSet(lineValue, "HeartSet").apply {
                mode = LineDataSet.Mode.CUBIC_BEZIER
                cubicIntensity = 0.2f
                setDrawFilled(true)
                setDrawCircles(false)
                setDrawIcons(true)
                lineWidth = 1f
                circleRadius = 4f
                circleColor = Color.WHITE
                color = Color.RED
                fillDrawable = ContextCompat.getDrawable(this@RecordDetailActivity, R.drawable.fade_red)
                setDrawHorizontalHighlightIndicator(true)
            }
            // create a data object with the data sets
            val data = LineData(set)
            data.setValueTextSize(9f)
            data.setDrawValues(false)

            // set data
            line_chart.data = data
        }

        line_chart.notifyDataSetChanged()

        // redraw
        line_chart.invalidate()
    }


    // The bar chart has no axes, legend, description or touch, and zero offsets, so the five bars
    // fill the whole view; the zone times go into separate text views.
    private fun initBarChart(heartList: MutableList<HeartRecordBean>) {
        bar_chart.run {
            setNoDataText("")

            setViewPortOffsets(0f, 0f, 0f, 0f)

            description.isEnabled = false

            isTouchEnabled = false

            legend.isEnabled = false

            axisRight.isEnabled = false


            axisLeft.isEnabled = false


            xAxis.isEnabled = false

            setMaxVisibleValueCount(5)
        }

        setBarData(heartList)
        bar_chart.animateY(2500)

    }
            // One color per bar, in the order of the five zones; setColors assigns them to bars 1
            // to 5.
            private val barColor = arrayListOf(
                Color.rgb(255, 255, 255),
                Color.rgb(70, 199, 238),
                Color.rgb(106, 204, 43),
                Color.rgb(249, 191, 28),
                Color.rgb(222, 15, 91)
            )

            private var barValue = arrayListOf<BarEntry>()

            // Buckets every sample into five zones counted down from the user's maximum heart
            // rate, plots the counts as bars at x = 1..5, and shows each zone's share of the
            // record's duration.
            private fun setBarData(heartList: MutableList<HeartRecordBean>) {
                HeartUtils.calHeart(heartList)

                // A record without a duration gives 0, so all five zone times show as zero.
                val duration = record?.duration?:0L
                //heartList的长度
                val floatSize = heartList.size.toFloat()

                var dataSet: BarDataSet?

                val max = UserInfoProvider.getMaxHeart()
                barValue.clear()
                // Integer division: for max 190, interval = 19, giving h1 = 171, h2 = 152, h3 =
                // 133, h4 = 114, h5 = 95.
                var interval = max/10

                val h1 = max - interval
                val h2 = max - interval*2
                val h3 = max - interval*3
                val h4 = max - interval*4
                val h5 = max - interval*5

                var count1 = 0
                var count2 = 0
                var count3 = 0
                var count4 = 0
                var count5 = 0

                heartList.forEach{
                    // Zones are half-open except the top one. With max 190: 95..113 is zone 1,
                    // 114..132 zone 2, 133..151 zone 3, 152..170 zone 4 and 171 or more zone 5.
                    // Samples below h5 (95) fall into no zone, so the counts can sum to less than
                    // the list size.
                    when(it.heart){
                        in h5 until h4 -> {
                            count1++
                        }
                        in h4 until h3 -> {
                            count2++
                        }
                        in h3 until h2 -> {
                            count3++
                        }
                        in h2 until h1 -> {
                            count4++
                        }
                        in h1..Int.MAX_VALUE -> {
                            count5++
                        }
                    }
                }


                Log.d("=====", "$count1, $count2, $count3, $count4, $count5")

                barValue.add(BarEntry(1f, count1.toFloat()))
                barValue.add(BarEntry(2f, count2.toFloat()))
                barValue.add(BarEntry(3f, count3.toFloat()))
                barValue.add(BarEntry(4f, count4.toFloat()))
                barValue.add(BarEntry(5f, count5.toFloat()))

                // Time in a zone is the duration scaled by that zone's share of samples; e.g.
                // duration 600 s, 300 samples, 60 in zone 1 gives 600 * 60 / 300 = 120 s. With no
                // samples this is 0 / 0f = NaN, which toLong() turns into 0.
                val desc1 = (duration * count1 / floatSize).toLong()
                val desc2 = (duration * count2 / floatSize).toLong()
                val desc3 = (duration * count3 / floatSize).toLong()
                val desc4 = (duration * count4 / floatSize).toLong()
                val desc5 = (duration * count5 / floatSize).toLong()

                tv_1.text =  DateUtils.formatSeconds(desc1)
                tv_2.text =  DateUtils.formatSeconds(desc2)
                tv_3.text =  DateUtils.formatSeconds(desc3)
                tv_4.text =  DateUtils.formatSeconds(desc4)
                tv_5.text =  DateUtils.formatSeconds(desc5)




                // As with the line chart, an existing data set only gets new values, and its style
                // set on first build is kept.
                if (bar_chart.data != null &&
                    bar_chart.data.dataSetCount > 0) {
                    dataSet = bar_chart.data.getDataSetByIndex(0) as BarDataSet
                    dataSet.values = barValue
                    bar_chart.data.notifyDataChanged()
                    bar_chart.notifyDataSetChanged()

                } else {
                    dataSet = BarDataSet(barValue, "DataSet 1")

                    dataSet.setDrawIcons(false)
                    dataSet.setColors(barColor)

                    val dataSets = ArrayList<IBarDataSet>()
                    dataSets.add(dataSet)

                    val data = BarData(dataSets)
                    data.setValueTextSize(10f)

                    // Bars sit one X unit apart, so a width of 0.95 leaves only a narrow gap
                    // between neighbours.
                    data.barWidth = 0.95f
                    bar_chart.data = data
                }
            }


}
