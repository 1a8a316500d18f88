/*
 * Fills a history dashboard with a record count, an average heart value, calories, total time and
 * distance. The values come either from updateData or from a caller passing totals into setData or
 * setDataNew. updateData reads all records through RecordProvider and computes the totals on
 * Executor.WORK_IO, then posts the text updates to Executor.main. Only the main-thread step
 * touches views. The two setters return early when tv_count is null, so calls made before or after
 * the view exists do nothing.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.util.Log

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.model.provider.RecordProvider
import com.sybevan.xinlvbao.utils.Executor
import com.sybevan.xinlvbao.utils.HeartUtils

import kotlinx.android.synthetic.main.fragment_history_dash_board.*

import java.text.DecimalFormat

class HistoryFragment : BaseFragment() {
    override fun initObserver() {
    }

    override fun initView() {
    }

    /**
     * 更新历史数据
     */
    private fun updateData() {
        // The record read and the totals run off the main thread. Only the finished strings are
        // posted back for the views.
        Executor.WORK_IO.execute {
            val beginTime = System.currentTimeMillis()
            val allRecord = RecordProvider.getAllRecord()
            val aveHeart = HeartUtils.calTotalAveHeart(allRecord)
            val calorie = HeartUtils.calTotalCalorie(allRecord)
            val totalTime = HeartUtils.calTotalTime(allRecord)
            val distance = HeartUtils.calTotalDistance(allRecord)
            // Logs how many milliseconds loading and totalling all records took.
            Log.d("HistoryFragment", "耗时: ${System.currentTimeMillis() - beginTime}")
            Executor.main.post {
                tv_count.text = allRecord.size.toString()
                tv_ave.text = aveHeart.toString()
                tv_calorie.text = calorie.toString()
                tv_total_time.text = totalTime.toString()
                tv_distance.text = distance
            }
        }
    }

    fun setData(tranNum: Int, aveHeart: Int, calorieTotal: Int, totalTime: Long, totalLength: Double) {
        if (tv_count == null) return
        tv_count.text = tranNum.toString()
        tv_ave.text = aveHeart.toString()
        tv_calorie.text = calorieTotal.toString()
        val decimalFormat = DecimalFormat("0.00")
        // Total time is divided by 3600.0 and shown with two decimals; 7200 becomes "2.00".
        // Distance is divided by 1000, so 1500 becomes "1.50".
        tv_total_time.text = decimalFormat.format(totalTime / 3600.0).toString()
        tv_distance.text = decimalFormat.format(totalLength / 1000).toString()
    }

    fun setDataNew(tranNum: Int, aveHeart: Int, calorieTotal: Int, totalTime: Double, totalLength: Double) {
        if (tv_count == null) return
        tv_count.text = tranNum.toString()
        tv_ave.text = aveHeart.toString()
        tv_calorie.text = calorieTotal.toString()
        val decimalFormat = DecimalFormat("0.00")
        // Unlike setData, this variant formats time and distance as given, with no unit
        // conversion, only two-decimal rounding.
        tv_total_time.text = decimalFormat.format(totalTime).toString()
        tv_distance.text = decimalFormat.format(totalLength).toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_history_dash_board
    }

    override fun initListener() {
    }


}
