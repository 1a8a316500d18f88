package com.sybevan.xinlvbao.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * The default pattern is the one OtherUtils.getWeek and changeBirthday read back.
     */
    fun formatDate(time: Long, pattern: String = "yyyy年MM月dd日"): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    fun formatDate(date: Date): String {
        return formatDate(date.time)
    }

    /**
     * A duration in seconds as HH:mm:ss, e.g. 3725 gives "01:02:05".
     */
    fun formatSeconds(seconds: Long): String {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /**
     * Parses "yyyy年MM月dd日"; text that does not parse leaves the calendar at now.
     */
    fun toCalendar(date: String): Calendar {
        val calendar = Calendar.getInstance()
        try {
            calendar.time = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).parse(date)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return calendar
    }
}
