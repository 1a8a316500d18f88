/*
 * An entry screen that sets up UMConfigure with Config.uMKey and offers three buttons. One stacks
 * DeviceCategoryActivity on top of this screen. One passes a fixed shop URL to TaobaoUtils.toShop.
 * The third opens MainActivity and finishes this screen, so pressing back does not return here.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.utils.TaobaoUtils
import com.umeng.commonsdk.UMConfigure
import kotlinx.android.synthetic.main.activity_entrance.*

class EntranceActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_entrance


    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .titleBar(cl_toolbar)
            .statusBarDarkFont(true)
            .init()

        // Runs every time this activity is created, with the channel "xinlvbao" and the phone
        // device type.
        UMConfigure.init(this, Config.uMKey, "xinlvbao", UMConfigure.DEVICE_TYPE_PHONE, "")

    }

    override fun initListener() {
        btn_go_device.setOnClickListener {
            startActivity(Intent(this, DeviceCategoryActivity::class.java))
        }
        btn_go_mall.setOnClickListener {

            TaobaoUtils.toShop(this, "https://shop.example/shop/view_shop.htm?shop_id=100000000")

        }


        btn_go_main.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, EntranceActivity::class.java))
        }
    }
}
