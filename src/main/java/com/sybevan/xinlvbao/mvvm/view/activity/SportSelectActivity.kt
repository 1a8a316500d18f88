/*
 * Shows the sport list from OptionProvider as a single-choice vertical list and, on confirm, opens
 * TrainSelectActivity with the chosen row's type. A row click only records its index in the
 * adapter. The save button later reads that same index back to pick the item, so the selection
 * state lives in the adapter rather than in this activity.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.provider.OptionProvider
import com.sybevan.xinlvbao.mvvm.view.adapter.SportProjectAdapter
import com.sybevan.xinlvbao.mvvm.view.dialog.AddFeedbackSheetDialogFragment
import kotlinx.android.synthetic.main.activity_sport_select.*

class SportSelectActivity : BaseActivity() {
    // Created lazily, so the same instance is attached to the list in initView and given its click
    // listener in initListener.
    private val adapter:SportProjectAdapter by lazy { SportProjectAdapter() }
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).titleBar(cl_toolbar).statusBarDarkFont(true).init()
        btn_back.visibility = View.VISIBLE
        tv_title.text = "选择运动项目"
        btn_save.visibility = View.VISIBLE
        btn_save.text = "确认"

        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = adapter

        // The rows come from the shared OptionProvider.getSportList().
        adapter.setList(OptionProvider.getSportList())

    }

    override fun initObserver() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sport_select
    }


    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition = position
            // Rebinds every row, not just the clicked one, so the row that was selected before is
            // redrawn too.
            adapter.notifyDataSetChanged()
        }
        btn_suggest.setOnClickListener { AddFeedbackSheetDialogFragment().show(supportFragmentManager, "AddFeedbackSheetDialogFragment") }
        btn_save.setOnClickListener {
            val item = adapter.getItem(adapter.selectPosition)
            // No is_out is passed, so it stays 0 and the first row in TrainSelectActivity leads to
            // CustomHeartRangeActivity.
            TrainSelectActivity.startActivity(this, item.type)
        }
    }
}
