/*
 * Shows a weight trend chart that is reloaded every time the fragment resumes, plus buttons that
 * open a value input screen and a record list. initView wires the two buttons and sets up the
 * chart's static styling once. onResume calls chartData, which fetches chart rows for the time
 * block passed in the fragment arguments. It drops rows with an empty or "0" value, plots the rest
 * at x positions 1..n, shows the first and last dates and the latest value, and draws a dashed
 * average line. The date labels and the tap marker share one x-axis formatter built from the same
 * filtered list.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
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
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.widget.NumMarkerView
import com.sybevan.xinlvbao.widget.TypefaceTextView
import zzw.library.MyApp
import zzw.library.bean.ChartDataBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil

/**
 * Hosts the weight chart; the layout comes from getLayoutId and the setup steps run through the
 * BaseFragment hooks.
 */
class WeightFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_weight
    }

    override fun initView() {
        initChart()
        // Opens the input screen with TYPE 3 and the value currently shown in tvValue, parsed as a
        // Double, so the text there must be numeric when tapped.
        requireView().findViewById<LinearLayout>(R.id.llInput).setOnClickListener {
            val intent = Intent(activity, RateInputActivity::class.java)
            intent.putExtra("TYPE", 3)
            intent.putExtra("DATA", requireView().findViewById<TypefaceTextView>(R.id.tvValue).text.toString().toDouble())
            startActivity(intent)
        }
        // Opens the record list with the same TYPE 3 used by the input screen.
        requireView().findViewById<LinearLayout>(R.id.llRecord).setOnClickListener {
            val intent = Intent(activity, BmiRecordActivity::class.java)
            intent.putExtra("TYPE", 3)
            startActivity(intent)
        }
    }

    /**
     * Applies only static styling: no description, legend, pinch zoom or grid lines, with x labels
     * at the bottom.
     */
    fun initChart(){
        requireView().findViewById<LineChart>(R.id.chart).getDescription().setEnabled(false)
        requireView().findViewById<LineChart>(R.id.chart).setPinchZoom(false)
        requireView().findViewById<LineChart>(R.id.chart).setDrawGridBackground(false)
        val xl = requireView().findViewById<LineChart>(R.id.chart).xAxis
        xl.position = XAxis.XAxisPosition.BOTTOM
        xl.setDrawGridLines(false)
        // This formatter keeps the default text and is replaced in chartData once dates are known.
        xl.valueFormatter = object : ValueFormatter(){
            override fun getFormattedValue(value: Float): String {
                return super.getFormattedValue(value)
            }
        }
        requireView().findViewById<LineChart>(R.id.chart).getAxisLeft().setDrawGridLines(false)

        requireView().findViewById<LineChart>(R.id.chart).getLegend().setEnabled(false)
    }

    override fun initListener() {

    }

    override fun initObserver() {
    }

    /**
     * Refetching on every resume lets a value saved on the input screen appear when the user comes
     * back.
     */
    override fun onResume() {
        super.onResume()
        chartData()
    }

    fun chartData(){
        val arguments = arguments ?: return
        // Without arguments nothing is fetched; without "DATA" the time block defaults to 0.
        val timeBlock = arguments.getInt("DATA", 0)
        MyApp.app().getBpService().chart(4, timeBlock).compose(RxUtil.io2main()).subscribe(object: BaseObserver<RowsWrapper<List<ChartDataBean>>>(){
            override fun onNext(response: RowsWrapper<List<ChartDataBean>>) {
                // the view may already be gone when the response arrives
                view?.findViewById<TextView>(R.id.tvStartTime) ?: return

                // drop entries without a recorded value
                val listNoZero = java.util.ArrayList<ChartDataBean>()
                if(response.data != null && response.data!!.size > 0){
                    for (bean in response.data!!){
                        if("0" != bean.value && !TextUtils.isEmpty(bean.value)){
                            listNoZero.add(bean)
                        }
                    }
                }
                // From here on response.data holds only the filtered rows, so every index below
                // refers to that list.
                response.data = listNoZero
                val values = java.util.ArrayList<Entry>()
                var total = 0f
                if (response.data != null && response.data!!.size > 0) {

                    response.data!!.forEach {
                        // Each row's x is its position plus one, so rows a, b, c plot at x 1, 2, 3
                        // and the formatter below maps back by subtracting one.
                        val x = response.data!!.indexOf(it) + 1f
                        val value = it.value!!.toFloat()
                        values.add(Entry(x, value))
                        total += it.value!!.toFloat()
                    }
                    // Dates keep their text, with the slash swapped for the month character and
                    // the day character appended, from the first and last filtered rows.
                    requireView().findViewById<TextView>(R.id.tvStartTime).setText(response.data!![0].date!!.replace('/','月') + "日")
                    requireView().findViewById<TextView>(R.id.tvEndTime).setText(response.data!![response.data!!.size - 1].date!!.replace('/','月') + "日")
                    // show the latest non-empty value
                    for (i in values.size - 1 downTo 0){
                        if(!TextUtils.isEmpty(response.data!![i].value) && "0" != response.data!![i].value){
                            requireView().findViewById<TypefaceTextView>(R.id.tvValue).setText(response.data!![i].value)
                            break
                        }
                    }


                }

                // With an empty list the data set is still built, so the chart is cleared rather
                // than left showing old points.
                val set1 = LineDataSet(values, "Data Set")
                set1.setCircleColor(resources.getColor(R.color.weight))
                set1.color = Color.parseColor(getString(R.string.weight))

                set1.lineWidth = 2.2f
                set1.setDrawCircles(true)
                set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                set1.setDrawFilled(true)
                set1.fillDrawable = resources.getDrawable(R.drawable.weight_fill)
                set1.fillAlpha = 100
                val xAxis = requireView().findViewById<LineChart>(R.id.chart).xAxis
                // With fewer than 7 rows the label count is forced to the row count, for example 5
                // labels for 5 rows; with 7 or more the chart keeps its own count.
                if(response.data!!.size < 7)
                xAxis.setLabelCount(response.data!!.size, true)
                xAxis.valueFormatter = object :ValueFormatter(){
                    override fun getFormattedValue(value: Float): String {
                        // Maps an x value to its row date, for example 2 gives the date of row
                        // index 1; 0 or a value past the last row gives an empty label.
                        return if(response.data!!.size > value - 1 && value.toInt() >= 1) response.data!![value.toInt() - 1].date!! else ""
                    }
                }

                // dashed average line
                val axisLeft = requireView().findViewById<LineChart>(R.id.chart).axisLeft
                // Old limit lines are cleared first so repeated resumes don't stack average lines.
                axisLeft.limitLines.clear()
                if(response.data!!.size > 0) {
                    // The line sits at the mean of the plotted values, for example 60, 62 and 64
                    // give a total of 186 and a line at 62.
                    val v: Float = total / response.data!!.size
                    val ll1 = LimitLine(v)

                    ll1.enableDashedLine(10f, 10f, 0f)
                    ll1.lineColor = resources.getColor(R.color.weight)
                    axisLeft.addLimitLine(ll1)
                }
                val dataSets = java.util.ArrayList<ILineDataSet>()
                dataSets.add(set1) // add the data sets
                // create a data object with the data sets
                val data = LineData(dataSets)

                data.setDrawValues(false)
                // set data

                requireView().findViewById<LineChart>(R.id.chart).setData(data)
                requireView().findViewById<LineChart>(R.id.chart).invalidate()
                // The marker gets the same x formatter, so a tapped point shows the same date as
                // its axis label.
                val mv = NumMarkerView(
                    activity,
                    xAxis.valueFormatter,
                    R.color.weight
                )

                // Set the marker to the chart
                mv.setChartView(requireView().findViewById<LineChart>(R.id.chart))
                requireView().findViewById<LineChart>(R.id.chart).setMarker(mv)
            }

            override fun onComplete() {
            }

            // Errors are ignored, so the chart and texts keep whatever they showed before.
            override fun onError(e: Throwable) {

            }

        })
    }

}
