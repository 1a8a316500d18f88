/*
 * Turns an out-of-range heart rate into alerts. When `Config.beep` is on, each direction plays its
 * own sound, with repeats suppressed for 4 s when low and 5 s when high. When `Config.shake` is
 * on, it vibrates for 100 ms.
 */
package com.sybevan.xinlvbao.utils

import android.content.Context
import android.os.Vibrator
import com.sybevan.xinlvbao.App
import com.sybevan.xinlvbao.mvvm.model.constant.Config

object WarnUtils {

    const val SOUND_HIGH = 1
    const val SOUND_LOW = 2

    fun toLow() {
        if (Config.beep) playBeep(SOUND_LOW, 4000L)
        if (Config.shake) vibrator()
    }

    fun toHigh() {
        if (Config.beep) playBeep(SOUND_HIGH, 5000L)
        if (Config.shake) vibrator()
    }

    private fun playBeep(sound: Int, interval: Long) {
        SoundUtils.play(sound, interval, 0)
    }

    fun vibrator() {
        val v = App.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        v.vibrate(100)
    }

}
