/*
 * Stores one record as a Room row with times, calories and heart-rate figures, while params holds
 * JSON that each accessor below parses again with Gson into an ExRecordBean. The accessors turn
 * that bean into display text or numbers, and each returns a fixed fallback when parsing gives
 * null.
 */
package com.sybevan.xinlvbao.mvvm.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.sybevan.xinlvbao.mvvm.model.bean.ExRecordBean
import com.sybevan.xinlvbao.mvvm.model.bean.HeartRecordBean
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider
import java.io.Serializable
import java.text.DecimalFormat

@Entity
data class RecordEntity(
    @PrimaryKey var id: Long = 0,
    var type: Int = 0,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var duration: Long = 0,
    var calorie: Int = 0,
    var minHeart: Int = 0,
    var maxHeart: Int = 0,
    var aveHeart: Int = 0,
    var params: String = "",
    var hearts: List<HeartRecordBean> = emptyList(),
    var category_name:String = "",
    var category_icon:String ="",
) : Serializable {

    // Formats the duration as HH:mm:ss
    fun formatDuration():String {
        // Treats duration as seconds: for 3725, seconds is 5, minutes is 2 and hour is 1, giving
        // 01:02:05.
        val seconds=duration%60
        val m=duration%3600-seconds
        val minutes=m/60
        val h=duration-seconds-minutes
        val hour=h/3600

        // Pads each part with a leading zero only when it is 9 or less, and hours above 99 print
        // every digit.
        return (if(hour>9)hour.toString() else "0${hour}")+":"+(if(minutes>9)minutes.toString() else "0${minutes}")+":"+(if(seconds>9)seconds.toString() else "0${seconds}")


    }

    fun getExRecord():ExRecordBean? {
        return Gson().fromJson(params,ExRecordBean::class.java)
    }

    fun getDistanceValue():Double {
        var result = Gson().fromJson(params,ExRecordBean::class.java) ?: return 0.0
        return result.distance
    }

    fun getDistance():String {
        var result = Gson().fromJson(params,ExRecordBean::class.java) ?:return "0.00"

        // Divides the stored distance by 1000, so 1500 gives 1.5 and the text "1.50", while any
        // result above 100 is shown as "0.00".
        val distance = result.distance / 1000
        if (distance > 100) {
            return "0.00"
        }
        return DecimalFormat("0.00").format(distance)
    }

    fun getDistribution():String {
        var result = Gson().fromJson(params,ExRecordBean::class.java) ?: return "0'00"

        // Values under 1.0 show as 0'00; otherwise 5.3 formats as 5.30 and becomes 5'30.
        if (result.distribution < 1.0) {
            return "0'00"
        }
        val text = DecimalFormat("0.00").format(result.distribution)
        return text.replace(".", "'")
    }

    fun getCustomMaxHeart():Int {
        val exRecord = Gson().fromJson(params,ExRecordBean::class.java) ?: return 200
        var fallback = 200
        // When the record's maxHeart is zero, the user's max heart is used if nonzero, else 200.
        if (exRecord.maxHeart == 0) {
            val maxHeart = UserInfoProvider.getMaxHeart()
            val customMaxHeart = Config.customMaxHeart
            if (maxHeart != 0) {
                fallback = maxHeart
            }
            return fallback
        }
        return exRecord.maxHeart
    }

    fun getCustomMinHeart():Int {
        val exRecord = Gson().fromJson(params,ExRecordBean::class.java) ?: return  60
        // When the record's minHeart is zero, Config.customMinHeart is used if nonzero, else 60.
        if (exRecord.minHeart == 0) {
            val customMinHeart = Config.customMinHeart
            return if (customMinHeart != 0) {
                customMinHeart
            } else {
                60
            }
        }
        return exRecord.minHeart
    }
}
