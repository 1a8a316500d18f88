/*
 * Shows BMI as a combined bar-and-line chart of recent values, plus the latest BMI figure with a
 * category badge and a marker spot. initView configures the chart once and wires the record
 * button. Each onResume fires two independent requests through MyApp's service: chartData for the
 * series and history for the latest reading. Both callbacks run on the main thread via
 * RxUtil.io2main and return early when the fragment's view is gone. history feeds showState, which
 * picks one of four bands and moves the spot through setSpotLeft.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.view.activity.BmiRecordActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.widget.BmiMarkerView
import com.sybevan.xinlvbao.widget.TypefaceTextView

import kotlinx.android.synthetic.main.fragment_bmi.*

import zzw.library.MyApp
import zzw.library.bean.ChartDataBean
import zzw.library.bean.HistoryBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil
import zzw.library.util.ViewUtil

class BmiFragment : BaseFragment() {

    override fun initObserver() {

    }

    /**
     * The chart styling is applied here, before any data arrives, so chartData only has to supply
     * entries, the formatter and the marker.
     */
    override fun initView() {
        initChart()
        llRecord.setOnClickListener {
            startActivity(Intent(this@BmiFragment.activity, BmiRecordActivity::class.java))
        }
    }

    override fun initListener() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bmi
    }

    /**
     * Uses view!!, so it must run after the fragment's view exists; calling it earlier throws.
     */
    fun initChart() {
        view!!.findViewById<CombinedChart>(R.id.chart).description.isEnabled = false
        view!!.findViewById<CombinedChart>(R.id.chart).setPinchZoom(false)
        view!!.findViewById<CombinedChart>(R.id.chart).setDrawBarShadow(false)
        view!!.findViewById<CombinedChart>(R.id.chart).setDrawGridBackground(false)
        val xAxis = view!!.findViewById<CombinedChart>(R.id.chart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        view!!.findViewById<CombinedChart>(R.id.chart).axisLeft.setDrawGridLines(false)
        view!!.findViewById<CombinedChart>(R.id.chart).legend.isEnabled = false

    }

    /**
     * Both requests run on every resume, so coming back from BmiRecordActivity reloads the chart
     * and the latest value.
     */
    override fun onResume() {
        super.onResume()
        chartData()
        history()
    }

    fun chartData() {
        // Without arguments no chart request is made. A missing "DATA" key sends time block 0.
        val args = arguments ?: return
        val timeBlock = args.getInt("DATA", 0)
        MyApp.app().getBpService().chart(6, timeBlock)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<List<ChartDataBean>>>() {
                override fun onNext(response: RowsWrapper<List<ChartDataBean>>) {
                    // A response can arrive after the view is destroyed; this check stops the
                    // handler before it touches any views.
                    if (view?.findViewById<View>(R.id.tvStartTime) == null) return
                    val datas = mutableListOf<ChartDataBean>()
                    if (response.data != null && response.data.size > 0) {
                        for (bean in response.data) {
                            // Entries whose value is exactly "0" or empty get no bar and no line point.
                            if ("0" != bean.value && !TextUtils.isEmpty(bean.value)) {
                                datas.add(bean)
                            }
                        }
                    }
                    // The filtered list replaces response.data, so the entries, date labels and
                    // formatter below all index the filtered list. For example, values "0", "72",
                    // "", "75" leave two beans at x = 1 and x = 2.
                    response.data = datas
                    val bardatas = ArrayList<BarEntry>()
                    val linedatas = ArrayList<Entry>()
                    if (response.data != null && response.data.size > 0) {
                        for (bean in response.data) {
                            Log.v("xAxis", "index ${(response.data.indexOf(bean) + 1).toFloat()}")
                            bardatas.add(
                                BarEntry(
                                    (response.data.indexOf(bean) + 1).toFloat(),
                                    bean.value.toFloat()
                                )
                            )
                            linedatas.add(
                                Entry(
                                    (response.data.indexOf(bean) + 1).toFloat(),
                                    bean.value.toFloat()
                                )
                            )
                        }
                        // A date such as "03/15" becomes "03月15日"; the labels come from the first
                        // and last kept beans.
                        view?.findViewById<TextView>(R.id.tvStartTime)?.text =
                            response.data[0].date.replace('/', '月') + "日"
                        view?.findViewById<TextView>(R.id.tvEndTime)?.text =
                            response.data[response.data.size - 1].date.replace('/', '月') + "日"
                    }
                    // The bar and line sets use identical points, so the curve passes through the
                    // bar tops.
                    val set1 = LineDataSet(linedatas, "Data Set")
                    set1.color = Color.parseColor(getString(R.string.gray))
                    set1.lineWidth = 1.5f
                    set1.setDrawCircles(true)
                    set1.circleColor = Color.parseColor(getString(R.string.gray))
                    //设置曲线平滑
                    set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                    val startBarSet = BarDataSet(bardatas, "Data Set")
                    startBarSet.setDrawValues(false)
                    val xAxis =
                        view?.findViewById<CombinedChart>(R.id.chart)?.xAxis
                    // With fewer than 7 points, the label count is forced to the point count so
                    // each label sits on a bar; with 7 or more, the library's default spacing
                    // applies.
                    if (response.data.size < 7) {
                        xAxis!!.setLabelCount(response.data.size, true)
                    }
                    Log.v("xAxis", "size ${response.data.size}")
                    // The formatter closes over response, so it reads the filtered list for as
                    // long as the chart keeps it.
                    xAxis!!.valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String {
                            Log.v("xAxis", "getFormattedValue${value}")
                            // X positions are 1-based, so value 1 maps to response.data[0]. With 3
                            // points, value 3.0 gives response.data[2] and 4.0 gives "". The index >= 1
                            // check returns "" for 0 or negative axis values.
                            if (response.data.size > value - 1) {
                                // toInt truncates: with 3 points, value 2.7 passes the size check
                                // (3 > 1.7), gives index 2, and returns response.data[1].date.
                                val index = value.toInt()
                                if (index >= 1) {
                                    val data = response.data[index - 1]
                                    return data.date
                                }
                            }
                            return ""
                        }
                    }
                    val bardatasets = ArrayList<BarDataSet>()
                    bardatasets.add(startBarSet)
                    val barData = BarData(bardatasets)
                    val lineData = LineData(set1)
                    lineData.setDrawValues(false)
                    // The bar layer and the line layer are placed in one CombinedData so both draw
                    // on the same axes.
                    val data = CombinedData()
                    data.setData(barData)
                    data.setData(lineData)
                    // invalidate forces a redraw with the new data.
                    view?.findViewById<CombinedChart>(R.id.chart)?.data = data
                    view?.findViewById<CombinedChart>(R.id.chart)?.invalidate()
                    // The marker gets the axis formatter, so its popup can show the same dates as
                    // the x-axis labels.
                    val mv = BmiMarkerView(
                        this@BmiFragment.activity, xAxis.valueFormatter,0
                    )
                    mv.setChartView(view?.findViewById<Chart<*>>(R.id.chart))
                    view?.findViewById<CombinedChart>(R.id.chart)?.marker = mv
                }

                // Errors are ignored, so the chart and labels keep whatever they showed before.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Bands are closed at the top: at most 18.4, at most 23.9, at most 27.9, and above. For
     * example, 22.5 selects the second badge and puts the spot at 154dp; a value like 18.45 also
     * falls in the second band.
     */
    fun showState(value: Double) {
        if (value <= 18.4) {
            view?.findViewById<TextView>(R.id.tvState)?.text = "偏瘦"
            view?.findViewById<TextView>(R.id.tvState)?.setBackgroundResource(R.drawable.bmi1)
            view?.findViewById<View>(R.id.vSpot)?.setBackgroundResource(R.drawable.spot_bmi1)
            // The dp offsets are converted to pixels so the spot lines up on screens of any
            // density.
            setSpotLeft(ViewUtil.Dp2px(this@BmiFragment.activity, 88F))
        } else if (value <= 23.9) {
            view?.findViewById<TextView>(R.id.tvState)?.text = "正常"
            view?.findViewById<TextView>(R.id.tvState)?.setBackgroundResource(R.drawable.bmi2)
            view?.findViewById<View>(R.id.vSpot)?.setBackgroundResource(R.drawable.spot_bmi2)
            setSpotLeft(ViewUtil.Dp2px(this@BmiFragment.activity, 154F))
        } else if (value <= 27.9) {
            view?.findViewById<TextView>(R.id.tvState)?.text = "过重"
            view?.findViewById<TextView>(R.id.tvState)?.setBackgroundResource(R.drawable.bmi3)
            view?.findViewById<View>(R.id.vSpot)?.setBackgroundResource(R.drawable.spot_bmi3)
            setSpotLeft(ViewUtil.Dp2px(this@BmiFragment.activity, 217F))
        } else {
            view?.findViewById<TextView>(R.id.tvState)?.text = "肥胖"
            view?.findViewById<TextView>(R.id.tvState)?.setBackgroundResource(R.drawable.bmi4)
            view?.findViewById<View>(R.id.vSpot)?.setBackgroundResource(R.drawable.spot_bmi4)
            setSpotLeft(ViewUtil.Dp2px(this@BmiFragment.activity, 280F))
        }
    }
    fun history() {
        MyApp.app().getBpService().history(
            1,
            1,
            6
        ).compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<HistoryBean>>() {
                // Takes the last record of the first list entry as the reading to show; an empty
                // list or empty records leaves the previous value on screen.
                override fun onNext(response: RowsWrapper<HistoryBean>) {
                    if (view?.findViewById<View>(R.id.tvStartTime) == null) return
                    if (response.data.list != null && response.data.list.size > 0) {
                        val historyBean = response.data.list.get(0)
                        if (historyBean.records != null && historyBean.records.size > 0) {
                            val record = historyBean.records[historyBean.records.size - 1]
                            // Readings that are empty or exactly "0" are skipped, matching the
                            // filter in chartData.
                            if (!TextUtils.isEmpty(record.value) && !"0".equals(record.value)) {
                                // calBmi receives the record's height, weight and value and
                                // returns the text that is displayed.
                                view?.findViewById<TypefaceTextView>(R.id.tvValue)?.text = OtherUtils.calBmi(
                                    record.origin_data.height,
                                    record.origin_data.weight,
                                    record.value
                                )
                                // The displayed text is parsed back to a Double, so any
                                // non-numeric result from calBmi throws here.
                                showState(view?.findViewById<TypefaceTextView>(R.id.tvValue)?.text.toString().toDouble())
                            }
                        }
                    }
                }

                // Failures are ignored; tvValue and the badge keep their previous contents.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }
    /**
     * The cast requires vSpot's layout params to be RelativeLayout.LayoutParams; if the view or
     * vSpot is missing, the nullable result makes the cast throw.
     */
    fun setSpotLeft(left: Int) {
        val layoutParams: RelativeLayout.LayoutParams =
            view?.findViewById<View>(R.id.vSpot)?.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.leftMargin = left
        // Setting the params back requests a layout pass, which is what makes the new left margin
        // take effect.
        view?.findViewById<View>(R.id.vSpot)?.setLayoutParams(layoutParams)
    }

}
