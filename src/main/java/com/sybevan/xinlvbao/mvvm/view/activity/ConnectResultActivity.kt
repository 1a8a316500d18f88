/*
 * Shows the result of a connection attempt, which callers pass as a boolean extra through the
 * companion startActivity. On success it shows the success text and hides the reason button,
 * leaving "start training", which opens SceneSelectActivity. On failure it hides the training
 * button and state text, leaving the button that opens FailDescActivity. Both navigation buttons
 * finish this screen after launching the next one.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_connect_result.*

class ConnectResultActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).titleBar(cl_toolbar)
            .statusBarDarkFont(true).init()
        tv_title.text = "连接结果"
        btn_back.visibility = View.VISIBLE

        // A null intent or a missing extra both compare unequal to true, so they are treated as a
        // failed connection.
        if (intent?.getBooleanExtra(CONNECT_RESULT, false) == true) {
            tv_connect_state.setText("连接成功")
            btn_show_reason.visibility = View.GONE
        } else{
            btn_start_training.visibility = View.GONE
            tv_connect_state.visibility = View.GONE
        }
    }

    override fun initListener() {
        btn_back.setOnClickListener {
            finish();
        }
        btn_start_training.setOnClickListener{
            startActivity(Intent(this@ConnectResultActivity, SceneSelectActivity::class.java))
            finish()
        }
        btn_show_reason.setOnClickListener {
            startActivity(Intent(this@ConnectResultActivity,FailDescActivity::class.java))
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_connect_result

    companion object{
        private val CONNECT_RESULT = "CONNECT_RESULT"

        /**
         * Callers should use this helper so the extra is written under the same key that initView
         * reads.
         */
        fun startActivity(context: Context, isSuccess: Boolean) {
            val intent = Intent(context, ConnectResultActivity::class.java)
            intent.putExtra(ConnectResultActivity.CONNECT_RESULT, isSuccess)
            context.startActivity(intent)
        }
    }
}
