/*
 * Shows a body-fat trend: a line chart of readings fetched from a service, the date range of the
 * series, the latest reading, and a marker spot placed on a band chosen by that reading. initView
 * styles the chart and wires two buttons that open the input and record screens. onResume requests
 * the series again each time the fragment resumes. The response handler fills the chart and the
 * text views, and its axis formatter keeps a reference to the filtered list so chart x positions
 * can be turned back into dates. showState and setSpotLeft run only once a reading has been shown.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.widget.RelativeLayout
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
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.widget.NumMarkerView
import kotlinx.android.synthetic.main.fragment_bodyfat.*
import zzw.library.MyApp
import zzw.library.bean.ChartDataBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil
import zzw.library.util.ViewUtil

class BodyfatFragment : BaseFragment() {
    override fun initObserver() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_bodyfat

    override fun initView() {
        initChart()
        llInput.setOnClickListener {
            // The input screen receives the reading currently shown in tvValue as a Double, so
            // tvValue must hold numeric text when this is tapped.
            startActivity(Intent(activity, RateInputActivity::class.java).apply {
                putExtra("TYPE", 6)
                putExtra("DATA", tvValue.text.toString().toDouble())
            })
        }
        llRecord.setOnClickListener {
            startActivity(Intent(activity, BmiRecordActivity::class.java).apply {
                putExtra("TYPE", 6)
            })
        }
    }

    override fun initListener() {

    }

    /**
     * Sets the chart's fixed look once; the pass-through x formatter set here is replaced by a
     * date formatter each time data arrives in chartData.
     */
    fun initChart() {
        chart.description.isEnabled = false
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return super.getFormattedValue(value)
            }
        }
        chart.axisLeft.setDrawGridLines(false)
        chart.legend.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        chartData()
    }

    fun chartData() {
        // The time block comes from the fragment arguments under "DATA" and defaults to 0 when the
        // key is absent; with no arguments at all, no request is made.
        val timeBlock = arguments?.getInt("DATA", 0) ?: return
        MyApp.app().bpService.chart(5, timeBlock)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<List<ChartDataBean>>>() {
                override fun onError(e: Throwable) {

                }

                override fun onNext(response: RowsWrapper<List<ChartDataBean>>) {
                    // Synthetic view lookups give null once the fragment's view is gone, so a
                    // response that arrives after that is dropped here.
                    if (tvStartTime == null) return

                    // Zero and empty readings are removed and the filtered list replaces data, so
                    // every index used below refers to the filtered list.
                    run {
                        val listNoZero: MutableList<ChartDataBean> = ArrayList<ChartDataBean>()
                        if (response.data != null && response.data.size > 0) {
                            for (dataBean in response.data) {
                                if (("0" != dataBean.value) && !TextUtils.isEmpty(dataBean.value)) {
                                    listNoZero.add(dataBean)
                                }
                            }
                        }
                        response.data = listNoZero
                    }

                    val values: ArrayList<Entry> = ArrayList()
                    if (response.data != null && response.data.size > 0) {
                        for (dataBean in response.data) {
                            // X positions are 1-based list indices: the first reading sits at x =
                            // 1 and the third at x = 3, and the axis formatter below reverses this
                            // mapping.
                            val x: Float = (response.data.indexOf(dataBean) + 1).toFloat()
                            val y: Float = dataBean.value.toFloat()
                            values.add(Entry(x, y))
                        }
                        //开始结束时间
                        tvStartTime.text =
                            response.data[0].date.replace('/', '月') + "日"
                        tvEndTime.text = response.data[response.data.size - 1].date
                            .replace('/', '月') + "日"
                        //当前值
                        for (i in values.size - 1 downTo 0) {
                            if (!TextUtils.isEmpty(response.data[i].value) && ("0" != response.data[i].value)) {
                                tvValue.text = response.data[i].value
                                // The shown text is parsed back to choose the band, so "18.5"
                                // gives 18.5.
                                val value: Double = tvValue.text.toString().toDouble()
                                showState(value)
                                break
                            }
                        }
                    }

                    // With an empty filtered list, values is empty, the text views keep what they
                    // showed before, and the chart receives an empty set.
                    val set1 = LineDataSet(values, "Data Set")
                    set1.setCircleColor(resources.getColor(R.color.bodyfat))
                    set1.color = Color.parseColor(getString(R.string.bodyfat))
                    set1.lineWidth = 2.2f
                    set1.setDrawCircles(true)
                    set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                    set1.setDrawFilled(true)
                    set1.fillDrawable = resources.getDrawable(R.drawable.bodyfat_fill)
                    set1.fillAlpha = 100

                    val xAxis = chart.xAxis
                    // With fewer than seven points, the label count is forced to the point count
                    // so each point gets one label; with seven or more, whatever count was set
                    // before stays.
                    if (response.data.size < 7) {
                        xAxis.setLabelCount(response.data.size, true)
                    }
                    xAxis.valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String {
                            // Maps an axis value back to its date: with four readings, value 4
                            // gives data[3].date, while 0 or 5 falls outside the list and gives an
                            // empty label.
                            if (response.data.size > value - 1 && value.toInt() >= 1) {
                                return response.data[value.toInt() - 1].date
                            }
                            return ""
                        }
                    }

                    val dataSets = ArrayList<ILineDataSet>()
                    dataSets.add(set1) // add the datasets

                    // create a data object with the datasets
                    val data = LineData(dataSets)
                    data.setDrawValues(false)
                    chart.data = data
                    chart.invalidate()
                    // 自定义的MarkerView
                    val mv = NumMarkerView(activity, xAxis.valueFormatter, R.color.bodyfat)
                    mv.chartView = chart // For bounds control
                    chart.marker = mv; // Set the marker to the chart
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Picks a band from the reading: up to 10, up to 21, up to 26, or above 26, each inclusive at
     * its upper bound. Each band has its own spot drawable and left offset, so 18.5 selects
     * spot_bodyfat2 at 154dp.
     */
    fun showState(value: Double) {
        if (value <= 10) {/* 偏低 */
            vSpot.setBackgroundResource(R.drawable.spot_bodyfat1)
            setSpotLeft(ViewUtil.Dp2px(activity, 88f))
        } else if (value <= 21) {/* 正常 */
            vSpot.setBackgroundResource(R.drawable.spot_bodyfat2)
            setSpotLeft(ViewUtil.Dp2px(activity, 154f))
        } else if (value <= 26) {/* 偏高 */
            vSpot.setBackgroundResource(R.drawable.spot_bodyfat3)
            setSpotLeft(ViewUtil.Dp2px(activity, 217f))
        } else {/* 肥胖 */
            vSpot.setBackgroundResource(R.drawable.spot_bodyfat4)
            setSpotLeft(ViewUtil.Dp2px(activity, 280f))
        }
    }

    /**
     * Takes a pixel offset, as the callers produce with ViewUtil.Dp2px, and applies it as the
     * spot's left margin. vSpot's layout params must be RelativeLayout params for the cast to
     * succeed, and reassigning them makes the new margin take effect.
     */
    fun setSpotLeft(left: Int) {
        val layoutParams = vSpot.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = left
        vSpot.layoutParams = layoutParams
    }
}
