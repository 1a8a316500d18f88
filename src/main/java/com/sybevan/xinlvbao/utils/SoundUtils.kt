/*
 * Plays preloaded sounds through one SoundPool kept in a singleton. `init` creates a pool of up to
 * five streams, and `putSound` loads a resource under a caller-chosen order number. `play` looks
 * that number up, and `stop` halts only the most recently started stream.
 */
package com.sybevan.xinlvbao.utils

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool

@Suppress("DEPRECATION")
object SoundUtils {

    private var context: Context? = null
    private var soundPool: SoundPool? = null
    private var lastPlayTime = 0L
    private val soundPoolMap: HashMap<Int, Int> = HashMap()
    private var streamID = 0

    fun init(context: Context) {
        this.context = context.applicationContext
        soundPool = SoundPool(5, AudioManager.STREAM_MUSIC, 0)
    }

    fun putSound(order: Int, soundRes: Int) {
        soundPoolMap[order] = getSoundPool().load(getContext(), soundRes, 1)
    }

    fun play(order: Int, interval: Long, times: Int) {
        val audioManager = getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Throttle: a call made within `interval` ms of the previous play is ignored.
        if (System.currentTimeMillis() - lastPlayTime < interval) return
        val audioMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING).toFloat()
        val audioCurrent = audioManager.getStreamVolume(AudioManager.STREAM_RING).toFloat()
        // Volume follows the ring stream scaled by 1.5 and capped at 1. Ring at 4 of 7 gives
        // 4/7*1.5 ≈ 0.86, while 6 of 7 caps at 1.
        val volume = (audioCurrent / audioMax * 1.5f).coerceAtMost(1f)
        // `times` is the SoundPool loop count, so 0 plays once. An order never passed to
        // `putSound` throws on `!!`.
        streamID = getSoundPool().play(soundPoolMap[order]!!, volume, volume, 1, times, 1f)
        lastPlayTime = System.currentTimeMillis()
    }

    fun stop() {
        if (streamID == 0) return
        getSoundPool().stop(streamID)
        streamID = 0
    }

    private fun getContext(): Context {
        return context ?: throw RuntimeException("请先调用init()初始化")
    }

    private fun getSoundPool(): SoundPool {
        return soundPool ?: throw RuntimeException("请先调用init()初始化")
    }
}
