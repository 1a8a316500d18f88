/*
 * Lists the training options from OptionProvider for the sport type passed in the intent. Only the
 * first row is active: it opens a heart-rate training screen for that type. The caller's is_out
 * extra decides whether that screen is OutTrainActivity or CustomHeartRangeActivity, and every
 * other row only shows a toast saying the feature is not yet available.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.provider.OptionProvider
import com.sybevan.xinlvbao.mvvm.view.adapter.TrainProjectAdapter
import kotlinx.android.synthetic.main.activity_train_select.*

class TrainSelectActivity : BaseActivity() {
    private val adapter:TrainProjectAdapter by lazy { TrainProjectAdapter() }
    // Sport type forwarded to the next screen; it is 1 when the intent carries none.
    private var type = 1

    companion object{
        /**
         * is_out defaults to 0, so callers that leave it out get CustomHeartRangeActivity for the
         * first row.
         */
        fun startActivity(context: Context, type:Int, is_out:Int = 0) {
            val intent = Intent(context, TrainSelectActivity::class.java)
            intent.putExtra(KEY_SPORT_TYPE, type)
            intent.putExtra("is_out", is_out)
            context.startActivity(intent)
        }

        /**
         * The same key is used to write the extra in startActivity and to read it in initView.
         */
        const val KEY_SPORT_TYPE = "key_sport_type"
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).titleBar(cl_toolbar).statusBarDarkFont(true).init()
        tv_title.text = "基于心率的训练"
        btn_back.visibility = View.VISIBLE

        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = adapter

        adapter.setList(OptionProvider.getTrainList())

        type = intent.getIntExtra(KEY_SPORT_TYPE, 1)
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                // Read from the intent on each click rather than cached. Any value other than 1,
                // including a missing extra, counts as not out.
                if (intent.getIntExtra("is_out", 0) == 1) {
                    // The lambda reads the type field when the row is clicked, not when the
                    // listener is registered.
                    OutTrainActivity.startActivity(this, type)
                } else {
                    CustomHeartRangeActivity.startActivity(this, type)
                }
            } else {
                ToastUtils.showLong("功能暂未开放, 敬请期待")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_train_select
    }
}
