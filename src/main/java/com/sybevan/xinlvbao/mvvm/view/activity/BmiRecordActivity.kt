/*
 * Lists history records page by page, grouped under date header rows, and lets the user select and
 * delete them. Each RecordBean's content.state drives the mode: -1 outside edit mode, 0 unselected
 * and 1 selected. editState and originState switch every row between these values, while item
 * taps, select-all, showTitle and deleteData read or change them. chartData appends each fetched
 * page to list, which the adapter shares, and record_del removes the selected rows once the server
 * confirms.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mylhyl.circledialog.CircleDialog
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.view.adapter.SelectAdapter
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.widget.TitleLayout
import zzw.library.MyApp
import zzw.library.bean.HistoryBean
import zzw.library.bean.RecordBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

class BmiRecordActivity : BaseActivity() {
    /**
     * Record type from the TYPE extra; chartData converts it with OtherUtils.changeType only for
     * the request, while the raw value is passed to each RecordBean.
     */
    var type = 0
    /**
     * Backing list shared with adapter; pages are appended to it, and after deletion it is
     * refilled in place so the adapter keeps the same reference.
     */
    var list: MutableList<RecordBean> = ArrayList()
    var adapter = SelectAdapter(list)
    /**
     * Page last requested, starting at 1; totalPage is replaced after each successful page.
     */
    var page = 1
    var totalPage = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_bmi_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("TYPE", 0)
        findViewById<RecyclerView>(R.id.recyc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyc).adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener {
            // For example, with totalPage 3 and page 3 no request is made and the footer goes to
            // its end state; otherwise the next page is fetched and appended.
            if (page + 1 > totalPage) {
                adapter.loadMoreModule.loadMoreEnd(false)
            } else {
                page++
                chartData()
            }
        }
        adapter.setOnItemClickListener { adapter, view, position: Int ->
            if (list[position].content.state != -1) {
                if (list[position].content.state == 0) {
                    list[position].content.state = 1
                } else if (list[position].content.state == 1) {
                    list[position].content.state = 0
                }
            }
            adapter.notifyItemChanged(position)
            showTitle()
        }
        findViewById<LinearLayout>(R.id.llDelete).setOnClickListener {
            // The visibility of llAll doubles as the edit-mode flag: the first tap enters edit
            // mode, and a later tap asks for confirmation before deleteData runs.
            if (findViewById<LinearLayout>(R.id.llAll).visibility == View.GONE) {
                editState()
            } else {
                CircleDialog.Builder().setTitle("是否删除数据").setText("").setNegative("取消", null)
                    .setPositive(
                        "确定"
                    ) { deleteData() }
                    .show(supportFragmentManager)
            }
        }
        findViewById<LinearLayout>(R.id.llAll).setOnClickListener {
            // Marks every row as selected, date headers included; deleteData still skips any row
            // whose record_id is 0.
            for (recordBean in list) {
                recordBean.content.state = 1
            }
            adapter.notifyDataSetChanged()
            showTitle()
        }
        chartData()
    }

    override fun initListener() {}
    /**
     * Counts rows with state 1 and sets the title: the plain history title outside edit mode,
     * otherwise a none-selected title, or the count when rows are selected, so 3 selected rows
     * give a title containing 3.
     */
    fun showTitle() {
        var num = 0
        for (recordBean in list) {
            if (recordBean.content.state == 1) {
                num++
            }
        }
        if (findViewById<LinearLayout>(R.id.llAll).visibility == View.GONE) {
            findViewById<TitleLayout>(R.id.titleLayout).setTitle("历史记录")
        } else {
            if (num == 0) {
                findViewById<TitleLayout>(R.id.titleLayout).setTitle("未选择")
            } else findViewById<TitleLayout>(R.id.titleLayout).setTitle("已选择" + num + " 项")
        }
    }

    /**
     * Joins the record_id of each selected row whose id is nonzero, so selected ids 5 and 9 give
     * "5,9"; with none selected it only shows a prompt toast and sends nothing.
     */
    fun deleteData() {
        var ids = ""
        var num = 0
        for (recordBean in list) {
            if (recordBean.content.state == 1 && recordBean.content.record_id != 0) {
                num++
                if (!TextUtils.isEmpty(ids)) {
                    ids += ","
                }
                ids += recordBean.content.getRecord_id()
            }
        }
        if (num == 0) {
            ToastUtil.showMessage("请选择")
            return
        }
        if (!TextUtils.isEmpty(ids)) {
            if (ids[ids.length - 1] == ',') ids = ids.removeRange(ids.length - 1, ids.length - 1)
            record_del(ids)
        }
    }

    /**
     * Enters edit mode: the back icon becomes a delete-style icon that calls originState instead
     * of finish, all rows become unselected, and llAll is shown.
     */
    fun editState() {
        findViewById<TitleLayout>(R.id.titleLayout).ivBack.setImageResource(R.drawable.ic_card_item_delete)
        findViewById<TitleLayout>(R.id.titleLayout).ivBack.setOnClickListener { originState() }
        findViewById<TitleLayout>(R.id.titleLayout).setTitle("未选择")
        for (recordBean in list) {
            recordBean.content.state = 0
        }
        adapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.llAll).visibility = View.VISIBLE
    }

    /**
     * Reverses editState: it restores the back icon and its finish action, sets every row to -1 so
     * that taps no longer select, and hides llAll, which ends edit mode for the llDelete handler
     * and for showTitle.
     */
    fun originState() {
        findViewById<TitleLayout>(R.id.titleLayout).setTitle("历史记录")
        findViewById<TitleLayout>(R.id.titleLayout).ivBack.setOnClickListener { finish() }
        findViewById<TitleLayout>(R.id.titleLayout).ivBack.setImageResource(R.drawable.ic_back)
        for (recordBean in list) {
            recordBean.content.state = -1
        }
        adapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.llAll).visibility = View.GONE
    }

    fun chartData() {
        // This local value hides the field and holds only the converted type sent in the request;
        // 12 is the page size.
        val type = OtherUtils.changeType(type)
        MyApp.app().bpService.history(
            page,
            12,
            type
        ).compose(RxUtil.io2main()).subscribe(object :
            BaseObserver<RowsWrapper<HistoryBean>>() {
            override fun onNext(historyWrapper: RowsWrapper<HistoryBean>) {
                // Each date becomes a header row followed by its records, appended after the rows
                // already loaded.
                for (bean in historyWrapper.data.list) {
                    list.add(RecordBean(bean.date_time))
                    for (record in bean.records) {
                        list.add(RecordBean(this@BmiRecordActivity.type, record))
                    }
                }
                adapter.notifyDataSetChanged()
                // totalPage is refreshed from the pager of every response, so the load-more check
                // uses the latest page count.
                totalPage = historyWrapper.data.pager.total_page
            }

            // The failed page is requested again when the user taps the failed footer.
            override fun onError(e: Throwable) {
                page--
                adapter.loadMoreModule.loadMoreFail()
            }

            override fun onComplete() {
                adapter.loadMoreModule.loadMoreComplete()
            }
        })
    }

    fun record_del(ids: String) {
        Log.v("record_del", " $ids")
        MyApp.app().bpService.record_del(
            ids
        ).compose(RxUtil.io2main()).subscribe(object : BaseObserver<Any?>() {
            // The generic onNext casts the body and passes it to the typed overload below; the
            // response contents are not used.
            override fun onNext(o: Any) {
                onNext(o as RowsWrapper<List<String?>?>)
            }

            fun onNext(response: RowsWrapper<List<String?>?>) {
                ToastUtil.showMessage("删除成功")
                // Keeps only the rows not selected, headers included, and resets them to 0;
                // originState then sets them to -1. Selected rows are dropped locally even when
                // their record_id was 0 and was not sent.
                val newList: MutableList<RecordBean> = ArrayList()
                for (recordBean in list) {
                    if (recordBean.content.state != 1) {
                        recordBean.content.state = 0
                        newList.add(recordBean)
                    }
                }
                list.clear()
                list.addAll(newList)
                adapter.notifyDataSetChanged()
                originState()
            }

            // On failure, the list and edit mode stay as they were, so the same selection can be
            // deleted again.
            override fun onError(e: Throwable) {
                ToastUtil.showMessage("删除失败")
            }

            override fun onComplete() {}
        })
    }
}
