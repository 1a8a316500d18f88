/*
 * Shows a bar chart of readings fetched with bpService.chart(7, timeBlock), next to two limit
 * values picked from the stored sex_name and the latest waist and hip from bpService.history.
 * initView sets the limits, configures the chart once, loads the history and wires the record
 * button. onResume then calls chartData, so the chart is refetched every time the fragment
 * resumes. Both network callbacks run on the main thread through RxUtil.io2main and return early
 * when their views are already gone. Bars sit at x positions starting from 1, and one
 * ValueFormatter maps those positions back to dates for both the axis and the marker.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.view.activity.BmiRecordActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.widget.BmiMarkerView
import kotlinx.android.synthetic.main.fragment_whr.*
import zzw.library.MyApp
import zzw.library.bean.ChartDataBean
import zzw.library.bean.HistoryBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil

class WhrFragment : BaseFragment() {
    /**
     * Limits shown in tvLimitOne and tvLimitTwo; initView sets 0.95 and 0.99 when sex_name equals
     * "男", and 0.8 and 0.85 for any other value, including a missing one.
     */
    var limitOne = 0.0
    var limitTwo = 0.0
    override fun initView() {
        if ("男" == PreferenceUtils.getString("sex_name")) {
            limitOne = 0.95
            limitTwo = 0.99
        } else {
            limitOne = 0.8
            limitTwo = 0.85
        }

        tvLimitOne!!.text = "" + limitOne
        tvLimitTwo!!.text = "" + limitTwo
        initChart()
        history()
        // The record screen is opened with TYPE set to 5.
        llRecord!!.setOnClickListener {
            val intent = Intent(activity, BmiRecordActivity::class.java)
            intent.putExtra("TYPE", 5)
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_whr
    }

    override fun initListener() {}
    override fun onResume() {
        super.onResume()
        chartData()
    }

    fun initChart() {
        chart!!.description.isEnabled = false
        chart!!.setPinchZoom(false)
        chart!!.setDrawBarShadow(false)
        chart!!.setDrawGridBackground(false)
        val xAxis = chart!!.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        chart!!.axisLeft.setDrawGridLines(false)
        chart!!.legend.isEnabled = false //不显示图例说明
    }

    fun chartData() {
        // With no arguments nothing is loaded; a missing DATA entry is sent as timeBlock 0.
        val arguments = arguments ?: return
        val timeBlock = arguments.getInt("DATA", 0)
        MyApp.app().bpService.chart(7, timeBlock)
                .compose(RxUtil.io2main())
                .subscribe(object : BaseObserver<RowsWrapper<List<ChartDataBean>>>() {
                    override fun onNext(response: RowsWrapper<List<ChartDataBean>>) {
                        // A synthetic view lookup gives null once the fragment's view is
                        // destroyed, so a late response is dropped here instead of touching the
                        // chart.
                        if (tvStartTime == null) {
                            return
                        }
                        var beanList = ArrayList<ChartDataBean>()
                        if (response.data == null || response.data.size <= 0) {
                        } else {
                            for (bean in response.data) {
                                // Readings of "0" or empty are dropped, so they get no bar and never
                                // become the latest value.
                                if ("0" != bean.value && !TextUtils.isEmpty(bean.value)) {
                                    beanList.add(bean)
                                }
                            }
                        }
                        // The filtered list replaces the response data, so every index below,
                        // including the ones in the formatter, refers to it.
                        response.data = beanList
                        val yVals1 = ArrayList<BarEntry>()
                        if (response.data != null && response.data.size > 0) {
                            for (bean in response.data) {

                                Log.v("xAxis", "index " + (response.data.indexOf(bean) + 1f))
                                // Each bar's x is its position plus one, so three readings become
                                // bars at x = 1, 2 and 3.
                                yVals1.add(BarEntry((response.data.indexOf(bean) + 1f), bean.value.toFloat()))
                            }

                            val time = response.data[0].date
                            // A date such as "3/15" is shown as "3月15日".
                            tvStartTime.text = time.replace('/', '月') + "日"
                            val end_time = response.data[response.data.size - 1].date
                            tvEndTime.text = end_time.replace('/', '月') + "日"

                            // Show the most recent non-empty reading
                            var i = yVals1.size - 1
                            // The filter above already removed empty and "0" values, so the first
                            // check at the last index passes and the newest reading is shown at
                            // once.
                            if (i >= 0) {
                                do {
                                    if (TextUtils.isEmpty(response.data[i].value) || "0" == response.data[i].value) {
                                        i--
                                        continue
                                    } else {
                                        tvValue.text = response.data[i].value
                                        // The shown value is parsed back into a Double to set the
                                        // state text and the marker spot.
                                        OtherUtils.whrState(tvState, tvValue.text.toString().toDouble())
                                        OtherUtils.whrSpot(vSpot, tvValue.text.toString().toDouble())
                                        break
                                    }
                                } while (i >= 0)
                            }
                        }
                        val set1 = BarDataSet(yVals1, "Data Set")
                        set1.setDrawValues(false)

                        val xAxis = chart.xAxis
                        // With fewer than 7 bars, the label count is forced to the bar count so
                        // each label can sit under a bar; with 7 or more, the chart's own label
                        // spacing is used.
                        if (response.data.size < 7) {
                            xAxis.setLabelCount(response.data.size, true)
                        }
                        Log.v("xAxis", "size " + response.data.size)

                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                Log.v("xAxis", "getFormattedValue$value")
                                // Maps an axis position back to its date: with 3 readings, 3.0
                                // gives data[2].date, while values below 1 or above 3 give an
                                // empty label.
                                return if (response.data.size > value - 1 && value >= 1) {
                                    response.data[value.toInt() - 1].date
                                } else ""
                            }
                        }
                        val dataSets = ArrayList<IBarDataSet>()
                        dataSets.add(set1)
                        val data = BarData(dataSets)

                        chart.data = data
                        // Fit-bars mode makes the x range cover the full width of the first and
                        // last bars.
                        chart.setFitBars(true)
                        chart.invalidate()

                        // The marker gets the same formatter as the axis, so it shows the same
                        // date that the axis shows for that bar.
                        val mv = BmiMarkerView(activity, xAxis.valueFormatter, 1)
                        mv.chartView = chart
                        chart.marker = mv
                    }

                    // Errors are ignored, so the chart keeps whatever it showed before.
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    override fun initObserver() {}
    fun history() {
        MyApp.app().bpService.history(1, 1, 7)
                .compose(RxUtil.io2main())
                .subscribe(object : BaseObserver<RowsWrapper<HistoryBean>>() {
                    override fun onNext(response: RowsWrapper<HistoryBean>) {
                        if (tvWaist == null) {
                            return
                        }
                        if (response.data == null || response.data.list.size <= 0) {
                        } else {
                            // Waist and hip come from the last record of the first list entry in
                            // the history response.
                            tvWaist!!.text = response.data.list[0]!!.records[response.data.list[0]!!.records.size - 1].origin_data.waist
                            tvHip!!.text = response.data.list[0]!!.records[response.data.list[0]!!.records.size - 1].origin_data.hip
                        }

                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }
}
