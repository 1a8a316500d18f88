package com.sybevan.xinlvbao.utils

import java.util.Calendar

object AgeUtils {

    /**
     * Full years from a "yyyy年MM月dd日" birthday to today; 0 when it is missing or unreadable.
     */
    fun getAge(birthday: String?): Int {
        if (birthday.isNullOrEmpty()) return 0
        val birth = DateUtils.toCalendar(birthday)
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH)
        if (month < 0 || month == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) age--
        return age
    }
}
