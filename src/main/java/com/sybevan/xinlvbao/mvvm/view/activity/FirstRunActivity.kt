/*
 * A consent screen. Agree saves FirstRun as false in preferences, opens InfoActivity with a
 * FirstRun extra of true and closes this screen. Cancel closes it without saving anything.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_first_run.*
import zzw.library.util.PreferenceUtils

class FirstRunActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_first_run

    override fun initView(savedInstanceState: Bundle?) {
        tvAgree.setOnClickListener {
            PreferenceUtils.putBoolean( "FirstRun", false)
            val intent = Intent(this, InfoActivity::class.java)
            intent.putExtra("FirstRun", true)
            startActivity(intent)
            finish() }

        tvCancel.setOnClickListener { finish() }
    }

    override fun initListener() {

    }

}
