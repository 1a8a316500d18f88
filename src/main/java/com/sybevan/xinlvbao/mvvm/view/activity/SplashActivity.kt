/*
 * Routes app launch to the first-run, main or login screen and then closes itself. initView calls
 * jumpToNextStep at once, so the choice rests on stored preferences alone.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.afollestad.materialdialogs.MaterialDialog
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.utils.OtherUtils
import com.yanzhenjie.permission.AndPermission

import zzw.library.util.PreferenceUtils

class SplashActivity : BaseActivity() {
	private val handler = Handler(Looper.getMainLooper())

	override fun initStatusBar() {
		ImmersionBar.with(this).init()
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_splash
	}

    override fun initView(savedInstanceState: Bundle?) {
		jumpToNextStep()
    }

	/**
	 * Checks fine location first. If it is missing, an explanation dialog appears: agreeing
	 * requests the permission and proceeds only once it is granted, while cancelling proceeds
	 * without it.
	 */
	private fun initPermission() {
		if (AndPermission.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
			jumpToNextStep()
		} else {
			MaterialDialog(this).show {
				title(text = "温馨提示")
				message(text = "蓝牙连接需要定位权限, 没有定位权限会导致APP功能不可用")
				positiveButton(text = "同意") {
					AndPermission.with(this@SplashActivity)
						.runtime()
						.permission(OtherUtils.getLocationPerm())
						.onGranted {
							jumpToNextStep()
						}
						.onDenied {
						}
						.start()
				}
				negativeButton(text = "取消") {
					jumpToNextStep()
				}
			}
		}
	}

	private fun jumpToNextStep() {
		// FirstRun defaults to true when it was never stored, so a fresh install lands on
		// FirstRunActivity. Otherwise both TOKEN and phone must be non-empty to reach
		// MainActivity; for example, a saved token with an empty phone goes to LoginActivity.
		val firstRun = PreferenceUtils.getBoolean("FirstRun", true)
		if (firstRun) {
			startActivity(Intent(this, FirstRunActivity::class.java))
		} else {
			val token = PreferenceUtils.getString("TOKEN")
			val phone = PreferenceUtils.getString("phone")
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
				startActivity(Intent(this, MainActivity::class.java))
			} else {
				startActivity(Intent(this, LoginActivity::class.java))
			}
		}
		// Finishing here means Back from the next screen does not return to the splash.
		finish()
    }

    override fun initListener() {}

	override fun initObserver() {}

}
