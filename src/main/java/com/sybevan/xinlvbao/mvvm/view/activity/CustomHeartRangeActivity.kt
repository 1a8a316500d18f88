/*
 * Lets the user choose a custom heart-rate range within 60–210 and starts TrainActivity with it.
 * initView fills the two fields from Config, pulled into that range. Each field checks its value
 * against the range and against the other field when it loses focus. The start button repeats
 * every check, saves the range to Config and launches training. The beep and vibration switches
 * write straight to Config, and the sport type from the launching intent is passed on unchanged.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.utils.expand.saveToInt
import kotlinx.android.synthetic.main.activity_custom_heart_range.*

class CustomHeartRangeActivity : BaseActivity() {
    // Sport type read from the "key_sport_type" extra in initView, defaulting to 1, and only used
    // to forward to TrainActivity.
    private var type = 1

    companion object {
        /**
         * Launching through here keeps the extra key matched to the one initView reads back.
         */
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, CustomHeartRangeActivity::class.java)
            intent.putExtra("key_sport_type", type)
            context.startActivity(intent)
        }
    }

    /**
     * 允许设置的最小心率
     */
    private val minHeart = 60

    /**
     * 允许设置的最大心率
     */
    private val maxHeart = 210

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).titleBar(cl_toolbar).statusBarDarkFont(true).init()
        type = intent.getIntExtra("key_sport_type", 1)
        tv_title.text = "自定义心率范围"
        btn_back.visibility = View.VISIBLE
        sw_beep.isChecked = Config.beep
        sw_shake.isChecked = Config.shake
        // Each stored value is only clamped on the side that faces the allowed range. A saved
        // minimum of 50 shows as 60 and a saved maximum of 220 shows as 210.
        val min = Math.max(Config.customMinHeart, minHeart)
        val max = Math.min(Config.customMaxHeart, maxHeart)
        et_min_heart.setText("$min")
        et_max_heart.setText("$max")
    }

    override fun initListener() {
        // Runs only on focus loss. The crossing check comes first and clears this field; then the
        // lower and upper bounds reset it to the bound. Only the first failing check shows a
        // toast. Example: min 55 with max 150 becomes 60.
        et_min_heart.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) return@setOnFocusChangeListener
            val min = et_min_heart.text.toString()
            if (min.isEmpty()) return@setOnFocusChangeListener
            val max = et_max_heart.text.toString()
            // With the maximum field empty the crossing check is skipped, so only the range checks
            // apply.
            if (max.isNotEmpty() && max.toInt() < min.toInt()) {
                et_min_heart.setText("")
                ToastUtils.showLong("最小心率不能大于最大心率")
                return@setOnFocusChangeListener
            }
            if (min.toInt() < minHeart) {
                et_min_heart.setText("$minHeart")
                ToastUtils.showLong("心率不能小于$minHeart")
                return@setOnFocusChangeListener
            }
            if (min.toInt() > maxHeart) {
                et_min_heart.setText("$maxHeart")
                ToastUtils.showLong("心率不能大于$maxHeart")
                return@setOnFocusChangeListener
            }
        }
        // Same order as the minimum listener, but a crossing clears the maximum field instead.
        // Example: max 250 with min 80 becomes 210.
        et_max_heart.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) return@setOnFocusChangeListener
            val max = et_max_heart.text.toString()
            if (max.isEmpty()) return@setOnFocusChangeListener
            val min = et_min_heart.text.toString()
            if (min.isNotEmpty() && max.toInt() < min.toInt()) {
                et_max_heart.setText("")
                ToastUtils.showLong("最大心率不能小于最小心率")
                return@setOnFocusChangeListener
            }
            if (max.toInt() < minHeart) {
                et_max_heart.setText("$minHeart")
                ToastUtils.showLong("心率不能小于$minHeart")
                return@setOnFocusChangeListener
            }
            if (max.toInt() > maxHeart) {
                et_max_heart.setText("$maxHeart")
                ToastUtils.showLong("心率不能大于$maxHeart")
                return@setOnFocusChangeListener
            }
        }
        sw_beep.setOnCheckedChangeListener { buttonView, isChecked ->
            Config.beep = isChecked
        }
        sw_shake.setOnCheckedChangeListener { buttonView, isChecked ->
            Config.shake = isChecked
        }
        btn_back.setOnClickListener { finish() }
        // Focus listeners only fire when focus moves, so a value still being edited may be
        // unchecked here. Checks run in order: min low, min high, max low, max high, crossing. The
        // first failure corrects one field, toasts and stops without saving.
        btn_start.setOnClickListener {
            val min = et_min_heart.text.toString().saveToInt()
            val max = et_max_heart.text.toString().saveToInt()
            if (min < minHeart) {
                et_min_heart.setText("$minHeart")
                ToastUtils.showLong("心率不能小于$minHeart")
                return@setOnClickListener
            }
            if (min > maxHeart) {
                et_min_heart.setText("$maxHeart")
                ToastUtils.showLong("心率不能大于$maxHeart")
                return@setOnClickListener
            }
            if (max < minHeart) {
                et_max_heart.setText("$minHeart")
                ToastUtils.showLong("心率不能小于$minHeart")
                return@setOnClickListener
            }
            if (max > maxHeart) {
                et_max_heart.setText("$maxHeart")
                ToastUtils.showLong("心率不能大于$maxHeart")
                return@setOnClickListener
            }

            // Both values are already inside 60–210 at this point, so only their order is left.
            // For example, min 150 with max 120 clears the minimum.
            if (min > max) {
                et_min_heart.setText("")
                ToastUtils.showLong("最小心率不能大于最大心率")
                return@setOnClickListener
            }

            // Config is written only after every check passes, so initView prefills these values
            // on the next visit.
            Config.customMinHeart = min
            Config.customMaxHeart = max

            TrainActivity.startActivity(this, min, max, type)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_custom_heart_range
    }

}
