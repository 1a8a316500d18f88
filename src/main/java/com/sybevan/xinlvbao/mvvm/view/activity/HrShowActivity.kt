/*
 * An empty screen that only supplies the activity_hr_show layout; initView and initListener do
 * nothing.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.os.Bundle

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity

class HrShowActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initListener() {
    }

    override fun getLayoutId(): Int = R.layout.activity_hr_show

}
