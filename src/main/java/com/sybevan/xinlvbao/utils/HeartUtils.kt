/*
 * Computes heart-rate and workout summaries from record lists. calHeart gives the average, minimum
 * and maximum of one session's readings. The calTotal functions sum or average fields across
 * RecordEntity rows to give totals for heart rate, calories, time and distance.
 */
package com.sybevan.xinlvbao.utils

import com.sybevan.xinlvbao.mvvm.model.bean.HeartRecordBean
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity

import java.text.DecimalFormat

object HeartUtils {
    /**
     * 计算心率 平均值 最小值 最大值 小于等于40过滤
     */
    fun calHeart(hearts: List<HeartRecordBean>): Triple<Int, Int, Int> {
        if (hearts.isEmpty()) {
            return Triple(0, 0, 0)
        }

        // Average, min and max ignore readings of 40 or below.
        var min = 0
        var max = 0
        var total = 0
        var count = 0
        for (b in hearts) {
            if (b.heart <= 40) {
                continue
            }

            total += b.heart
            // min starts at 0 as an unset marker; this works because every counted reading is
            // above 40.
            if (min == 0 || min > b.heart) {
                min = b.heart
            }

            if (max < b.heart) {
                max = b.heart
            }
            count++
        }
        // Integer division truncates, e.g. 100 and 101 give 100. If every reading is filtered out,
        // average, min and max stay 0.
        val ave = if (count > 0) total / count else 0

        return Triple(ave, min, max)
    }

    /**
     * 计算总平均心率
     */
    fun calTotalAveHeart(list: List<RecordEntity>): Int {
        if (list.isEmpty()) {
            return 0
        }

        var total = 0
        for (r in list) {
            total += r.aveHeart
        }
        // Averages the per-record averages without weighting them by duration, and truncates the
        // result to an integer.
        return total / list.size
    }

    fun calTotalCalorie(list: List<RecordEntity>): Int {
        var total = 0
        for (r in list) {
            total += r.calorie
        }
        return total
    }

    fun calTotalTime(list: List<RecordEntity>): Long {
        var total = 0L
        for (r in list) {
            total += r.duration
        }
        // Divides the summed duration by 3600 with truncation; for example, 5400 becomes 1.
        return total / 3600
    }

    fun calTotalDistance(list: List<RecordEntity>): String {
        var total = 0.0
        for (r in list) {
            total += r.getDistanceValue()
        }
        // Divides the summed distance by 1000 and formats the result to two decimals; for example,
        // 1234.0 gives 1.23.
        return DecimalFormat("0.00").format(total / 1000)
    }
}
