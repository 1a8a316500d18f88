/*
 * Loads chart rows each time the fragment resumes and plots them as a filled line chart with a
 * dashed average line, the first and last dates, and the latest value. initView runs once to style
 * the chart and wire two buttons. chartData then runs on every onResume to request data, drop rows
 * whose value is "0" or empty, and redraw. The x axis formatter and the marker share the filtered
 * list, so x positions map back to its dates. Limit lines are cleared before each redraw, so
 * repeated resumes replace the average line instead of stacking it.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.view.activity.BmiRecordActivity
import com.sybevan.xinlvbao.mvvm.view.activity.RateInputActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.widget.NumMarkerView

import kotlinx.android.synthetic.main.fragment_hip.*

import zzw.library.MyApp
import zzw.library.bean.ChartDataBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil

class HipFragment : BaseFragment() {
    override fun initObserver() {
    }

    override fun initView() {
        initChart()
        // The input screen receives the value currently shown in tvValue, parsed as a Double.
        // tvValue is filled by chartData.
        llInput.setOnClickListener {
            val intent = Intent(activity, RateInputActivity::class.java)
            intent.putExtra("TYPE", 4)
            intent.putExtra("DATA", tvValue.text.toString().toDouble())
            startActivity(intent)
        }
        llRecord.setOnClickListener {
            val intent = Intent(activity, BmiRecordActivity::class.java)
            intent.putExtra("TYPE", 4)
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hip
    }

    override fun initListener() {
    }

    /**
     * Sets only static chart styling; the data, label count and real x formatter are applied later
     * in chartData.
     */
    fun initChart() {
        chart.description.isEnabled = false
        chart.isPinchZoom = false
        chart.isDrawGridBackground = false
        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        //X轴自定义值
        xAxis.valueFormatter = object : ValueFormatter() {
            // This placeholder keeps the default number formatting until chartData installs the
            // date formatter.
            override fun getFormattedValue(value: Float): String {
                return super.getFormattedValue(value)
            }
        }
        val leftAxis = chart.axisLeft
        leftAxis.setDrawGridLines(false)
        val legend = chart.legend
        legend.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        // The chart is reloaded on every resume, so it refreshes after returning from the input or
        // record screens.
        chartData()
    }

    fun chartData() {
        if (arguments == null) return
        val arguments = arguments ?: return
        // The time block comes from the "DATA" argument and falls back to 0 when it is absent.
        val timeBlock = arguments.getInt("DATA", 0)

        // The first argument is fixed at 3 and the second is the time block read from the
        // arguments. Failures end in the empty onError, which leaves the chart as it was.
        MyApp.app().bpService.chart(3, timeBlock)
                .compose(RxUtil.io2main())
                .subscribe(object : BaseObserver<RowsWrapper<List<ChartDataBean>>>() {
                    override fun onError(e: Throwable) {
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onNext(response: RowsWrapper<List<ChartDataBean>>) {
                        // This returns early when the layout's views are no longer reachable, so a
                        // late response cannot write to a missing view.
                        if (tvStartTime == null) return
                        val listNoZero = ArrayList<ChartDataBean>()
                        if (response.data != null && response.data.size > 0) {
                            for (bean in response.data) {
                                // Entries whose value is exactly "0" or empty are left out. Because of
                                // the reassignment below, every later index, the average and the axis
                                // labels see only the kept entries.
                                if ("0" != bean.value && !TextUtils.isEmpty(bean.value)) {
                                    listNoZero.add(bean)
                                }
                            }
                        }
                        // Replacing response.data makes the filtered list the only source for
                        // everything below, including the formatter closure.
                        response.data = listNoZero
                        val values1 = ArrayList<Entry>()
                        var averageY = 0f
                        if (response.data != null && response.data.size > 0) {
                            for (bean in response.data) {
                                //average
                                values1.add(Entry((response.data.indexOf(bean) + 1).toFloat(), bean.value.toFloat()))
                                averageY += bean.value.toFloat()
                            }

                            // The date is reshaped by replacing '/' with '月' and appending '日', so
                            // "3/15" becomes "3月15日".
                            tvStartTime.text =
                                    response.data[0].date.replace('/', '月') + "日"
                            tvEndTime.text =
                                    response.data[response.data.size - 1].date.replace('/', '月') + "日"

                            // This scans backwards for the newest usable value. Since zeros and
                            // empties were already removed, it stops at the last entry. On an
                            // empty list, tvValue keeps its previous text.
                            for (i in values1.indices.reversed()) {
                                if (!TextUtils.isEmpty(response.data[i].value) && "0" != response.data[i].value) {
                                    tvValue.text = response.data[i].value
                                    break
                                }
                            }
                        }
                        // create a dataset
                        val set1 = LineDataSet(values1, "Data Set")
                        set1.setCircleColor(resources.getColor(R.color.hip))
                        set1.color = Color.parseColor(getString(R.string.hip))
                        set1.lineWidth = 2.2f
                        set1.setDrawCircles(true)
                        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                        set1.setDrawFilled(true)
                        set1.fillDrawable = resources.getDrawable(R.drawable.hip_fill)
                        set1.fillAlpha = 100

                        val xAxis = chart.xAxis
                        // With fewer than 7 points, the label count is forced to match the point
                        // count. With 7 or more, the chart's own label count is kept.
                        if (response.data.size < 7) xAxis.setLabelCount(response.data.size, true)
                        //X轴自定义值
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                // The formatter maps x back to a date with index value-1. For
                                // example, 2.0 gives data[1].date. Values below 1 or above the
                                // list size give an empty label.
                                return if (response.data.size > value - 1 && value.toInt() >= 1) {
                                    response.data[value.toInt() - 1].date
                                } else ""
                            }
                        }

                        val leftAxis = chart.axisLeft
                        // Old limit lines are cleared first, because each reload adds a fresh
                        // average line.
                        leftAxis.limitLines.clear()

                        if (response.data.size > 0) {
                            // 添加一条平均线
                            val aver = averageY / response.data.size
                            val ll = LimitLine(aver)
                            ll.enableDashedLine(10f, 10f, 0f)
                            ll.lineColor = resources.getColor(R.color.hip)
                            leftAxis.addLimitLine(ll)
                        }


                        // create a data object with the data sets
                        val data = LineData(set1)
                        data.setDrawValues(false)

                        // set data
                        chart.data = data
                        chart.invalidate()

                        // A new marker is built on each load and given the date formatter just
                        // installed, so it uses the same x-to-date mapping.
                        val mv = NumMarkerView(activity, xAxis.valueFormatter, R.color.hip)
                        // Set the marker to the chart
                        mv.chartView = chart
                        chart.marker = mv
                    }

                    override fun onComplete() {
                    }
                })
    }
}
