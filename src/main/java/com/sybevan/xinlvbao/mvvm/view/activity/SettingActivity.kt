/*
 * Settings screen that shows the app version and opens the info page or one of two FileActivity
 * documents. Its exit row logs the user out by blanking the stored token and returning to
 * LoginActivity.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.utils.OtherUtils

import kotlinx.android.synthetic.main.activity_setting.*

import zzw.library.util.PreferenceUtils

class SettingActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener {
            finish()
        }
		tvVersion.text="当前版本："+OtherUtils.getAppVersionName(this)
		rlInfo.setOnClickListener {
			startActivity(Intent(this,InfoActivity::class.java))
		}
		rlProtocol.setOnClickListener {
			val intent = Intent(this, FileActivity::class.java)
			// FileActivity receives the document choice through the TYPE extra: this row passes 1,
			// while the privacy row passes 0.
			intent.putExtra("TYPE",1)
			startActivity(intent)
		}
		rlPrivacy.setOnClickListener {
			val intent = Intent(this, FileActivity::class.java)
			intent.putExtra("TYPE",0)
			startActivity(intent)
		}
		rlExit.setOnClickListener {
			// An empty TOKEN fails the isEmpty check in SplashActivity, so the next launch goes to
			// LoginActivity. The main activity is finished only when OtherUtils holds one.
			PreferenceUtils.putString("TOKEN","")
			startActivity(Intent(this,LoginActivity::class.java))
			OtherUtils.mainActivity?.finish()
			finish()
		}
    }

    override fun initListener() {
    }


    override fun getLayoutId(): Int {
    	return R.layout.activity_setting
    }

}
