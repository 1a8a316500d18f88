/*
 * Lets the user edit one text value on its own screen and hands it back to the caller; the
 * nickname is the only case the code handles. A caller puts EDIT_NICK_NAME under KEY_EDIT_TYPE and
 * the current value under KEY_NICK_NAME in a Bundle, then calls startActivity, which launches this
 * screen for a result. initView stores the type and fills the field. The save listener sends the
 * typed text back under KEY_NICK_NAME with RESULT_CODE.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_edit.*

class EditActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_edit

    // Set once in initView and checked again when save is tapped. For any other type the buttons
    // keep their layout visibility and save does nothing.
    private var type: String = ""
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .titleBar(cl_toolbar)
            .statusBarDarkFont(true)
            .init()
        val bundle = intent.extras
        type = bundle?.getString(KEY_EDIT_TYPE) ?: ""
        if (EDIT_NICK_NAME == type) {
            val nickName: String? = bundle?.getString(KEY_NICK_NAME, "")
            tv_title.text = "修改昵称"

            btn_save.visibility = View.VISIBLE
            btn_back.visibility = View.VISIBLE

            et_content.setText(nickName)
            // The filter is set after setText, so it caps typing at 12 characters but does not cut
            // a longer value that was already loaded.
            et_content.filters = arrayOf(InputFilter.LengthFilter(12))

        }

    }

    override fun initListener() {
        btn_back.setOnClickListener {
            finish()
        }
        btn_save.setOnClickListener {
            if (EDIT_NICK_NAME == type) {
                val content = et_content.text.toString()
                val intent = Intent()
                intent.putExtra(KEY_NICK_NAME, content)
                // RESULT_CODE is 1, not RESULT_OK (-1), so the caller has to compare resultCode
                // with RESULT_CODE.
                setResult(RESULT_CODE, intent)
                finish()
            }
        }
    }

    companion object{

        const val KEY_EDIT_TYPE = "KEY_EDIT_TYPE"
        const val KEY_NICK_NAME = "KEY_NICK_NAME"

        const val EDIT_NICK_NAME = "EDIT_NICK_NAME"

        fun startActivity(context: Activity, bundle: Bundle,requestCode:Int) {
            val intent = Intent(context, EditActivity::class.java)
            intent.putExtras(bundle)
            context.startActivityForResult(intent,requestCode)
        }

        const val RESULT_CODE = 1
    }
}
