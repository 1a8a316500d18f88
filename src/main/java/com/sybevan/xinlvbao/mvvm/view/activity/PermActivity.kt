/*
 * Asks for location and storage permission and then sends the user to the next screen. Tapping
 * Agree requests both through AndPermission. If permission is granted and GPS is off, the GPS
 * settings screen is opened. Whether permission is granted or denied, the user then goes to
 * MainActivity, or to LoginActivity when the "FirstRun" extra is true, and this screen finishes.
 * Cancel opens MainActivity only when FirstRun is false and otherwise just finishes.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.utils.RxLocationTool
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_perm.*

class PermActivity : BaseActivity() {


    override fun getLayoutId() = R.layout.activity_perm

    override fun initView(savedInstanceState: Bundle?) {
        tvAgree.setOnClickListener {
            AndPermission.with(this)
                .runtime()
                .permission(OtherUtils.getLocationPerm(), Permission.Group.STORAGE)
                .onGranted { permissions ->

                    if (!RxLocationTool().isGpsEnabled(this)) {
                        // The settings screen is opened, but the next activity starts whether or
                        // not GPS gets turned on.
                        RxLocationTool().openGpsSettings(this)
                    }

                    // A missing FirstRun extra counts as false, so the default route is
                    // MainActivity.
                    if (!intent.getBooleanExtra("FirstRun", false)) {
                        startActivity(Intent(this, MainActivity::class.java))
                    } else {
                        startActivity(Intent(this, LoginActivity::class.java))
                    }

                    finish()
                }
                .onDenied {

                    if (!intent.getBooleanExtra("FirstRun", false)) {
                        startActivity(Intent(this, MainActivity::class.java))
                    } else {
                        startActivity(Intent(this, LoginActivity::class.java))
                    }

                    finish()
                }.start()

        }
        tvCancel.setOnClickListener {

            // With FirstRun true, Cancel starts no activity and only closes this screen.
            if (!intent.getBooleanExtra("FirstRun", false)) {
                startActivity(Intent(this, MainActivity::class.java))
            }

            finish()
        }
    }

    // Left empty because the click listeners are attached in initView.
    override fun initListener() {
    }

}
