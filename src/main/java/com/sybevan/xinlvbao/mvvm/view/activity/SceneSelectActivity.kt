/*
 * Offers a menu of measurement scenes. Only the sport button carries checks: DeviceManager must
 * report a connected heart-rate device and a nonzero current heart rate before SportEventActivity
 * opens, and otherwise a toast explains which step is missing. The resting, normal, maximum
 * heart-rate and HRV buttons only show a "coming soon" toast. The "more" link opens
 * SportEventActivity without either check.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.manager.DeviceManager
import kotlinx.android.synthetic.main.activity_scene_select.*

class SceneSelectActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }

        btn_sport.setOnClickListener {
            if (!DeviceManager.hasDeviceConnect()) {
                ToastUtils.showLong("请先连接心率设备, 再开始运动")
                return@setOnClickListener
            }

            // A current rate of 0 is read as the device being connected but not worn.
            if (DeviceManager.currentHr == 0) {
                ToastUtils.showLong("请佩戴心率设备, 再开始运动")
                return@setOnClickListener
            }
            startActivity(Intent(this, SportEventActivity::class.java))
        }
        btn_resting_heart_rate.setOnClickListener { ToastUtils.showLong("功能开发中, 敬请期待!") }
        btn_normal_heart_rate.setOnClickListener { ToastUtils.showLong("功能开发中, 敬请期待!") }
        btn_max_heart_rate.setOnClickListener { ToastUtils.showLong("功能开发中, 敬请期待!") }
        btn_hrv.setOnClickListener { ToastUtils.showLong("功能开发中, 敬请期待!") }

        //找更多运动
        tvMore.setOnClickListener {
            // Unlike btn_sport, this path skips both device checks.
            startActivity(Intent(this, SportEventActivity::class.java))
        }

    }

    override fun initObserver() {

    }

    override fun getLayoutId(): Int {
       return R.layout.activity_scene_select
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SceneSelectActivity::class.java))
        }
    }

}
