/*
 * Help page whose agree and cancel buttons appear only when it is launched with a true FirstRun
 * extra. Agreeing opens PermActivity, passes FirstRun on, and closes this page, while cancelling
 * only closes it. Without the extra, both buttons keep their layout visibility and get no
 * listeners.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity

/**
 * 二级页面：帮助信息
 */
class InfoActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_info

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra reads as false.
        val isFirstRun = intent.getBooleanExtra("FirstRun", false)
        if (isFirstRun){
            //首次运行时显示同意和取消按钮
            findViewById<TextView>(R.id.tvAgree).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAgree).setOnClickListener {
                //点击确认
                val intent = Intent(this, PermActivity::class.java)
                // The flag is forwarded so PermActivity also sees a first run.
                intent.putExtra("FirstRun",true)
                startActivity(intent)
                // Finishing removes this help page, so Back from PermActivity does not return to
                // it.
                finish()
            }

            findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                //点击取消
                finish()
            }
        }
    }

    override fun initListener() {
    }

}
