/*
 * A fixed screen: it sets its own title, shows the back button and finishes when that button is
 * tapped.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_fail_desc.*

class FailDescActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_fail_desc


    override fun initView(savedInstanceState: Bundle?) {
        // ImmersionBar fits cl_toolbar below the status bar and uses dark status-bar icons, the
        // same setup as the other screens.
        ImmersionBar.with(this)
            .titleBar(cl_toolbar)
            .statusBarDarkFont(true)
            .init()

        tv_title.text = "失败原因"
        btn_back.visibility = View.VISIBLE

    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
    }
}
