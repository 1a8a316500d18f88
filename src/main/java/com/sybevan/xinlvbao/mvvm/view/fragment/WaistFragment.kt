/*
 * Draws a line chart of waist measurements for the time block passed in the "DATA" argument. It
 * also shows start and end date labels, the latest value and a dashed average line. initView sets
 * up the chart style once and wires two buttons, input and record list, both sending TYPE 2. Each
 * onResume fetches chart type 2 again and drops zero or empty values. It then rebuilds the
 * entries, the date formatter on the x axis, the average line and the tap marker from that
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

class WaistFragment : BaseFragment() {

    override fun initView() {
        initChart()
        requireView().findViewById<LinearLayout>(R.id.llInput).setOnClickListener{
            val intent = Intent(activity, RateInputActivity::class.java)
            intent.putExtra("TYPE", 2)
            // The latest value on screen is parsed as the DATA extra, so tvValue must hold numeric
            // text when this button is tapped.
            intent.putExtra("DATA", requireView().findViewById<TypefaceTextView>(R.id.tvValue).text.toString().toDouble())
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.llRecord).setOnClickListener{
            val intent = Intent(activity, BmiRecordActivity::class.java)
            intent.putExtra("TYPE", 2)
            startActivity(intent)
        }
    }

    fun initChart() {
        requireView().findViewById<LineChart>(R.id.chart).description.isEnabled = false

        // if disabled, scaling can be done on x- and y-axis separately
        requireView().findViewById<LineChart>(R.id.chart).setPinchZoom(false)
        requireView().findViewById<LineChart>(R.id.chart).setDrawGridBackground(false)

        val xAxis = requireView().findViewById<LineChart>(R.id.chart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // This formatter only returns the default text; chartData replaces it with a date
        // formatter once data arrives.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return super.getFormattedValue(value)
            }
        }

        requireView().findViewById<LineChart>(R.id.chart).axisLeft.setDrawGridLines(false)
        requireView().findViewById<LineChart>(R.id.chart).legend.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        chartData()
    }

    fun chartData() {
        // Without arguments no request is made; a missing "DATA" key falls back to time block 0.
        if(arguments == null) return
        val timeBlock = arguments!!.getInt("DATA",0)
        val observable = MyApp.app().bpService.chart(2, timeBlock).compose(RxUtil.io2main())
        observable.subscribe(object : BaseObserver<RowsWrapper<List<ChartDataBean>>>() {
            override fun onNext(response: RowsWrapper<List<ChartDataBean>>) {
                // The response can arrive after the view is destroyed, and this check keeps the
                // later requireView calls from throwing.
                if(view?.findViewById<TextView>(R.id.tvStartTime) == null) return
                // Entries whose value is "0" or empty are dropped so they neither plot nor pull
                // down the average. The wrapper's data is replaced, so every later index uses the
                // filtered list.
                val listNoZero = ArrayList<ChartDataBean>()
                if (response.data != null && response.data!!.size > 0) {
                    for (item: ChartDataBean in response.data) {
                        if ("0" != item.value && !TextUtils.isEmpty(item.value))
                            listNoZero.add(item)
                    }
                }
                response.data = listNoZero

                val values = ArrayList<Entry>()

                var total: Float = 0F
                if (response.data != null && response.data!!.size > 0) {
                    for (item: ChartDataBean in response.data) {
                        // The x value is the item's 1-based position in the filtered list. The
                        // first item gets x=1, which the date formatter below maps back to
                        // data[0].
                        val valueX = (response.data.indexOf(item) + 1).toFloat()
                        val valueY = item.value.toFloat()
                        values.add(Entry(valueX, valueY))
                        // For filtered values 80, 82 and 84, total becomes 246, and the limit line
                        // below is drawn at 246 / 3 = 82.
                        total += item.value.toFloat()
                    }

                    //x轴时间标签
                    requireView().findViewById<TextView>(R.id.tvStartTime).setText(response.data!!.get(0).date.replace('/', '月') + "日")
                    requireView().findViewById<TextView>(R.id.tvEndTime).setText(response.data!!.get(response.data!!.size - 1).date.replace('/', '月') + "日")

                    // show the latest non-zero value
                    for (i in values.size - 1 downTo 0) {
                        if (!TextUtils.isEmpty(response.data!!.get(i).value) && "0" != response.data!!.get(i).value) {
                            requireView().findViewById<TypefaceTextView>(R.id.tvValue).setText(response.data!!.get(i).value)
                            break
                        }
                    }
                }
                // With no data, an empty set still replaces whatever the chart showed before.
                val set1 = LineDataSet(values, "Data Set")

                set1.circleColor = resources.getColor(R.color.waist)
                set1.color = Color.parseColor(getString(R.string.waist))
                set1.lineWidth = 2.2f
                set1.setDrawCircles(true)
                set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

                // set the filled area
                set1.setDrawFilled(true)
                set1.fillDrawable = resources.getDrawable(R.drawable.waist_fill)

                set1.fillAlpha = 100

                val xAxis = requireView().findViewById<LineChart>(R.id.chart).xAxis
                //设置label显示的数量
                if (response.data!!.size < 7) {
                    // With fewer than 7 points, the label count equals the point count and is
                    // forced, so each label sits on a point. With 7 or more, this call is skipped.
                    xAxis.setLabelCount(response.data!!.size, true)
                }

                requireView().findViewById<LineChart>(R.id.chart).xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // Turns a 1-based x value into that item's date. With 5 items, x=5 gives
                        // data[4].date, and x=0 or x=6 gives an empty label.
                        if (response.data!!.size > value - 1 && value.toInt() >= 1) {
                            return response.data!!.get(value.toInt() - 1).date
                        }
                        return ""
                    }
                }

                val leftAxis = requireView().findViewById<LineChart>(R.id.chart).axisLeft
                // Removes the previous average line so repeated resumes do not stack lines.
                leftAxis.limitLines.clear()
                // dashed limit line at the average value
                if (response.data!!.size > 0) {
                    // The average covers only the filtered, non-zero entries.
                    val ll2 = LimitLine(total / response.data!!.size)
                    ll2.apply {
                        enableDashedLine(10f, 10f, 0f)
                        lineColor = resources.getColor(R.color.waist)
                        leftAxis.addLimitLine(this)
                    }
                }

                // create a data object with the data sets
                val data = LineData(set1)
                data.setDrawValues(false)

                // set data
                requireView().findViewById<LineChart>(R.id.chart).data = data

                requireView().findViewById<LineChart>(R.id.chart).invalidate()
                // The marker is given the x-axis date formatter so that tapping a point shows its
                // date. A new marker is made on every load.
                var mv = NumMarkerView(activity, xAxis.getValueFormatter(), R.color.waist)
                mv.setChartView(requireView().findViewById<LineChart>(R.id.chart)) // For bounds control
                requireView().findViewById<LineChart>(R.id.chart).marker = mv // Set the marker to the chart
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }
        })
    }

    override fun initObserver() {

    }

    /**
     * Inflated by the base class as this fragment's content.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_waist
    }

    override fun initListener() {
    }

}
