/*
 * Shows the current user's avatar: initView loads the stored avatar through Glide into iv_avatar,
 * and initListener makes a tap on the same image close the screen. Other screens open it with
 * startActivity(context).
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider

class AvatarActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        val userInfo = UserInfoProvider.getUserInfo()
        // When no user info is stored, the model passed to load is null; both that case and a
        // failed load end on the ic_avatar drawable set by error().
        Glide.with(this).load(userInfo?.avatar)
            .error(R.drawable.ic_avatar)
            .into(findViewById<ImageView>(R.id.iv_avatar))

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_avatar
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AvatarActivity::class.java))
        }
    }
}
