/*
 * Fetches a series of dated readings from the chart service every time the fragment resumes and
 * draws them as a filled curve on a line chart, with a dashed line at their average. initView sets
 * up the chart once and wires three buttons: one opens the input screen with the latest shown
 * value, one opens the record list, one shows an info dialog. Each response drops zero or empty
 * readings. What is left fills the start and end date labels, the latest-value text, the chart
 * points, and a new x-axis formatter and marker that map positions back to that response's dates.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.view.activity.BmiRecordActivity
import com.sybevan.xinlvbao.mvvm.view.activity.RateInputActivity
import com.sybevan.xinlvbao.mvvm.view.dialog.RateInfoDialog
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.widget.NumMarkerView
import kotlinx.android.synthetic.main.fragment_rate.*
import zzw.library.MyApp
import zzw.library.bean.ChartDataBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil

class RateFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_rate
    }

    override fun initView() {
        initChart()
        llInput.setOnClickListener {
            val intent = Intent(activity, RateInputActivity::class.java)
            intent.putExtra("TYPE", 1)
            // Sends the value currently shown in tvValue, which chartData sets to the most recent
            // nonzero reading.
            intent.putExtra("DATA", tvValue.text.toString().toDouble())
            startActivity(intent)
        }
        llRecord.setOnClickListener {
            val intent = Intent(activity, BmiRecordActivity::class.java)
            intent.putExtra("TYPE",1)
            startActivity(intent)
        }
        llInfo.setOnClickListener {
            var dialog = RateInfoDialog()
            dialog.show(childFragmentManager, "RateInfoDialog")
        }
    }

    override fun initListener() {
    }

    override fun initObserver() {
    }

    /**
     * Reloads on every resume, so readings added on the input screen show up on return.
     */
    override fun onResume() {
        super.onResume()
        chartData()
    }

    fun initChart() {
        chart.description.isEnabled = false
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // This formatter is replaced by a date formatter each time chartData receives a response.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String? {
                return super.getFormattedValue(value)
            }
        }
        chart.axisLeft.setDrawGridLines(false)
        //不显示图例
        chart!!.legend.isEnabled = false
    }

    fun chartData() {
        // Without arguments no request is made and the chart keeps whatever it already shows.
        if (arguments == null) {
            return
        }
        // The "DATA" argument picks the time block sent to the server; 0 if it is not set.
        var timeBlock = arguments!!.getInt("DATA", 0)
        MyApp.app().bpService.chart(1, timeBlock).compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<List<ChartDataBean>>>() {
                override fun onNext(response: RowsWrapper<List<ChartDataBean>>) {
                    // Skips the update when the response arrives after the view is gone, since the
                    // synthetic view references would then be null.
                    if (view?.findViewById<TextView>(R.id.tvStartTime) == null) {
                        return
                    }
                    //过滤掉值为0的数据
                    var newList = ArrayList<ChartDataBean>()
                    if (response.data != null && response.data.size > 0) {
                        response.data.forEach {
                            // Entries whose value is the string "0" or empty are dropped, so they
                            // are left out of the line, the average and the latest value.
                            if ("0" != it.value && !TextUtils.isEmpty(it.value)) {
                                newList.add(it)
                            }
                        }
                    }
                    response.data = newList
                    val yVals1: MutableList<Entry> = ArrayList()
                    var total = 0f
                    if (response.data != null && response.data.size > 0) {
                        // Each kept reading becomes an entry at x = position + 1. For example,
                        // readings 70, 80, 75 give points (1,70), (2,80), (3,75) and a total of
                        // 225.
                        for ((index, data) in response.data.withIndex()) {
                            yVals1.add(
                                Entry(
                                    (response.data.indexOf(data) + 1).toFloat(),
                                    data.value.toFloat()
                                )
                            )
                            total += data.value.toFloat()
                        }
                        // Turns a date such as "3/15" into "3月15日" for the first and last
                        // readings.
                        tvStartTime.text = response.data[0].date.replace('/', '月') + "日"
                        tvEndTime.text =
                            response.data[response.data.size - 1].date.replace(
                                '/',
                                '月'
                            ) + "日"
                        // Scans backward from the last entry for a nonempty, nonzero value; after
                        // filtering this is the last entry. On an empty list tvValue keeps its
                        // earlier text.
                        for(i in yVals1.size-1 downTo  0){
                            if (!TextUtils.isEmpty(response.data[i].value) && "0" != response.data[i].value) {
                                tvValue.text = response.data[i].value
                                break
                            }
                        }
                    }
                    val set1 = LineDataSet(yVals1, "Data Set")
                    set1.setCircleColor(resources.getColor(R.color.rate))
                    set1.setColor(Color.parseColor(getString(R.string.rate)))
                    set1.setLineWidth(2.2f)
                    set1.setDrawCircles(true)
                    set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
                    set1.setDrawFilled(true)
                    set1.setFillDrawable(resources.getDrawable(R.drawable.rate_fill))
                    set1.setFillAlpha(100)
                    var xAxis = chart.xAxis
                    // With fewer than 7 points, one label is forced per point; at 7 or more the
                    // chart picks the label count itself.
                    if (response.data != null && response.data.size < 7) {
                        xAxis.setLabelCount(response.data.size, true)
                    }
                    xAxis.valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String? {
                            // Maps an x position back to its date: value 2 gives data[1].date, and
                            // values outside 1..size get an empty label.
                            return if (response.data.size > value - 1 && value.toInt() >= 1) {
                                response.data[value.toInt() - 1].date
                            } else ""
                        }
                    }
                    val leftAxis = chart!!.axisLeft
                    // Clearing first keeps repeated resumes from stacking several average lines.
                    leftAxis.limitLines.clear()
                    if (response.data != null && response.data.size > 0) {
                        // The average line sits at total divided by count, so the example readings
                        // give 225 / 3 = 75.
                        val ll1 = LimitLine(total / response.data.size)
                        ll1.enableDashedLine(10f, 10f, 0f)
                        ll1.lineColor = resources.getColor(R.color.rate)

                        leftAxis.addLimitLine(ll1)
                    }

                    val dataSets = ArrayList<ILineDataSet>()
                    dataSets.add(set1)
                    val data = LineData(dataSets)
                    data.setDrawValues(false)
                    chart.data = data
                    chart.invalidate()
                    // The marker gets the same formatter, so its popup shows the date of the
                    // touched point.
                    val markerView: NumMarkerView =
                        NumMarkerView(activity, xAxis.valueFormatter, R.color.rate)
                    markerView.setChartView(chart)
                    chart.marker = markerView
                }

                // Errors are ignored, so the chart and labels keep their previous content.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }
}
