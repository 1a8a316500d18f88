/*
 * Binds each CardBean to an item_card row showing its title, formatted value, background image and
 * time, then reveals only the widgets that item.type calls for. Every convert call first hides all
 * optional views and then turns some back on. BMI (1), waist-to-hip ratio (6) and body-fat (7)
 * cards show a state label or a marker spot on a scale. Rate (2), waist (3), hip (5) and weight
 * (4) cards show a unit label and a line chart. getValue formats the number, showState picks the
 * BMI label, and initChart fills a LineChart from item.list.
 */
package com.sybevan.xinlvbao.mvvm.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.bean.CardBean
import com.sybevan.xinlvbao.utils.OtherUtils
import zzw.library.bean.ChartDataBean
import zzw.library.util.ViewUtil

class CardAdapter : BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_card) {
    override fun convert(holder: BaseViewHolder, item: CardBean) {
        holder.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_value, getValue(item))
            .setImageResource(R.id.iv_bg, item.bg)
            .setText(R.id.tv_time, item.time)
        // All optional views are hidden first because holders are recycled across cards of
        // different types; without this a chart left visible by a type 2 card would stay on a BMI
        // card that reuses the holder. A type outside 1..7 keeps only the common fields.
        holder.getView<TextView>(R.id.tvOtherImpl).visibility = View.GONE
        holder.getView<TextView>(R.id.tvBmi).visibility = View.GONE
        holder.getView<TextView>(R.id.tvWhr).visibility = View.GONE
        holder.getView<RelativeLayout>(R.id.rlSpot).visibility = View.GONE
        holder.getView<RelativeLayout>(R.id.rlBmi).visibility = View.GONE
        holder.getView<RelativeLayout>(R.id.rlbt).visibility = View.GONE
        holder.getView<RelativeLayout>(R.id.rlWhr).visibility = View.GONE
        holder.getView<ConstraintLayout>(R.id.clChart).visibility = View.GONE
        if (item.type == 1) //bmi
        {
            holder.getView<TextView>(R.id.tvBmi).visibility = View.VISIBLE
            // showState uses the same bounds as the spot placement below, so the label and the
            // spot always land in the same bucket.
            showState(holder.getView(R.id.tvBmi), item.value.toDouble())
            holder.getView<RelativeLayout>(R.id.rlSpot).visibility = View.VISIBLE
            holder.getView<RelativeLayout>(R.id.rlBmi).visibility = View.VISIBLE
            val spot = holder.getView<View>(R.id.spot)
            // Bounds are inclusive upper limits, and each bucket moves the spot 34 dp further
            // right (27, 61, 95, 129 dp). For example, 25.0 is above 23.9 and at most 27.9, so it
            // gets spot_bmi3 at 95 dp, while exactly 18.4 still falls in the first bucket.
            if (item.value <= 18.4) {
                spot.setBackgroundResource(R.drawable.spot_bmi1)
                OtherUtils.setSpotLeft(spot, ViewUtil.Dp2px(context, 27f))
            } else if (item.value <= 23.9) {
                //正常
                OtherUtils.setSpotLeft(spot, ViewUtil.Dp2px(context, 61f))
                spot.setBackgroundResource(R.drawable.spot_bmi2)
            } else if (item.value <= 27.9) {
                //过重
                OtherUtils.setSpotLeft(spot, ViewUtil.Dp2px(context, 95f))
                spot.setBackgroundResource(R.drawable.spot_bmi3)
            } else {
                //肥胖
                OtherUtils.setSpotLeft(spot, ViewUtil.Dp2px(context, 129f))
                spot.setBackgroundResource(R.drawable.spot_bmi4)
            }
        } else if (item.type == 2) //rate
        {
            holder.getView<TextView>(R.id.tvOtherImpl).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tvOtherImpl).text = "次/分钟"
            // Overwrites the tv_value set at the top with the integer form, so 72.8 shows as "72"
            // because toInt truncates.
            holder.setText(R.id.tv_value, getValue(item, 1))
            holder.getView<ConstraintLayout>(R.id.clChart).visibility = View.VISIBLE
            initChart(
                holder.getView(R.id.mChart),
                item.list,
                R.color.rate,
                R.string.rate,
                R.drawable.rate_fill
            )
        } else if (item.type == 3 || item.type == 5) //waist //臀围
        {
            holder.getView<TextView>(R.id.tvOtherImpl).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tvOtherImpl).text = "厘米"
            holder.getView<ConstraintLayout>(R.id.clChart).visibility = View.VISIBLE
            // Waist and hip cards share the unit and the chart and differ only in color, color
            // string and fill resources.
            if (item.type == 3) {
                initChart(
                    holder.getView(R.id.mChart),
                    item.list,
                    R.color.waist,
                    R.string.waist,
                    R.drawable.waist_fill
                )
            } else {
                initChart(
                    holder.getView(R.id.mChart),
                    item.list,
                    R.color.hip,
                    R.string.hip,
                    R.drawable.hip_fill
                )
            }
        } else if (item.type == 4) //weight
        {
            holder.getView<TextView>(R.id.tvOtherImpl).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tvOtherImpl).text = "公斤"
            holder.getView<ConstraintLayout>(R.id.clChart).visibility = View.VISIBLE
            initChart(
                holder.getView(R.id.mChart),
                item.list,
                R.color.weight,
                R.string.weight,
                R.drawable.weight_fill
            )
        } else if (item.type == 6) //whr
        {
            holder.getView<TextView>(R.id.tvWhr).visibility = View.VISIBLE
            // The value is turned into text and then parsed back to a Double before OtherUtils
            // sets the label and positions the spot.
            OtherUtils.whrState(holder.getView(R.id.tvWhr), item.value.toString().toDouble())
            holder.getView<RelativeLayout>(R.id.rlSpot).visibility = View.VISIBLE
            holder.getView<RelativeLayout>(R.id.rlWhr).visibility = View.VISIBLE
            val spot = holder.getView<View>(R.id.spot)
            OtherUtils.whrSpotHomw(spot, item.value.toString().toDouble())
        } else if (item.type == 7) //体脂率
        {
            holder.getView<TextView>(R.id.tvOtherImpl).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tvOtherImpl).text = "%"
            holder.getView<RelativeLayout>(R.id.rlSpot).visibility = View.VISIBLE
            holder.getView<RelativeLayout>(R.id.rlbt).visibility = View.VISIBLE
            val spot = holder.getView<View>(R.id.spot)
            // Body fat uses the integer bounds 10, 21 and 26 with the same four spot offsets as
            // BMI. No chart is shown for this type, and tvOtherImpl shows a percent sign as the
            // unit.
            if (item.value <= 10) {
                spot.setBackgroundResource(R.drawable.spot_bodyfat1)
                OtherUtils.setSpotLeft(spot, ViewUtil.Dp2px(context, 27f))
            } else if (item.value <= 21) {
                //正常
                OtherUtils.setSpotLeft(spot, ViewUtil.Dp2px(context, 61f))
                spot.setBackgroundResource(R.drawable.spot_bodyfat2)
            } else if (item.value <= 26) {
                //过重
                OtherUtils.setSpotLeft(spot, ViewUtil.Dp2px(context, 95f))
                spot.setBackgroundResource(R.drawable.spot_bodyfat3)
            } else {
                //肥胖
                OtherUtils.setSpotLeft(spot, ViewUtil.Dp2px(context, 129f))
                spot.setBackgroundResource(R.drawable.spot_bodyfat4)
            }
        }
    }

    /**
     * Zero or negative values show "--". With type 1 the value is truncated to an integer (65.9
     * gives "65"); otherwise its default toString is used (65.9 gives "65.9").
     */
    private fun getValue(item: CardBean, type: Int = 0): String {
        return if (type == 1) {
            if (item.value > 0) item.value.toInt().toString() else "--"
        } else {
            if (item.value > 0) item.value.toString() else "--"
        }
    }

    /**
     * Four buckets with inclusive upper bounds 18.4, 23.9 and 27.9; anything above 27.9 goes to
     * the last one. Each bucket sets both the text and a matching background drawable.
     */
    fun showState(tvState: TextView, value: Double) {
        if (value <= 18.4) {
            tvState.text = "偏瘦"
            tvState.setBackgroundResource(R.drawable.bmi1)
        } else if (value <= 23.9) {
            tvState.text = "正常"
            tvState.setBackgroundResource(R.drawable.bmi2)
        } else if (value <= 27.9) {
            tvState.text = "过重"
            tvState.setBackgroundResource(R.drawable.bmi3)
        } else {
            tvState.text = "肥胖"
            tvState.setBackgroundResource(R.drawable.bmi4)
        }
    }

    /**
     * Draws a bare filled line. Touch, zoom, the description, grid lines, the legend and all axes
     * are turned off. color is a color resource, colorStr is a string resource whose text is
     * parsed by Color.parseColor, and drawableInt is the fill drawable.
     */
    fun initChart(
        chart: LineChart,
        data: List<ChartDataBean>,
        color: Int,
        colorStr: Int,
        drawableInt: Int
    ) {
        chart.setTouchEnabled(false)
        chart.description.isEnabled = false
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        chart.axisLeft.setDrawGridLines(false)
        chart.legend.isEnabled = false
        chart.xAxis.isEnabled = false
        chart.axisLeft.isEnabled = false
        chart.axisRight.isEnabled = false
        val values = ArrayList<Entry>()
        // Walks data from last to first, so the final element is plotted at x = 0. For example,
        // values [70, 72, 75] become the entries (0,75), (1,72), (2,70).
        var i = data.size - 1
        while (i >= 0) {
            values.add(Entry(values.size.toFloat(), data[i].value.toFloat()))
            --i
        }
        // A chart needs at least two points to draw a line, so an empty list is replaced by a flat
        // placeholder from (1,1) to (2,1).
        if (values.size == 0) {
            values.add(Entry(1f, 1f))
            values.add(Entry(2f, 1f))
        }
        // A single real point is dropped and replaced by the same flat placeholder.
        if (values.size == 1) {
            values.clear()
            values.add(Entry(1f, 1f))
            values.add(Entry(2f, 1f))
        }
        // The label is never shown because the legend is disabled above.
        val set1 = LineDataSet(values, "Data Set")
        set1.setCircleColor(context.resources.getColor(color))
        set1.color = Color.parseColor(context.resources.getString(colorStr))
        set1.lineWidth = 2.2f
        set1.setDrawCircles(false)
        set1.setCircleColor(color)
        set1.setDrawFilled(true)
        set1.fillDrawable = context.resources.getDrawable(drawableInt)
        set1.fillAlpha = 100
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        val lineData = LineData(dataSets)
        // Point values are hidden, and invalidate redraws the chart with the new data.
        lineData.setDrawValues(false)
        chart.data = lineData
        chart.invalidate()
    }
}
