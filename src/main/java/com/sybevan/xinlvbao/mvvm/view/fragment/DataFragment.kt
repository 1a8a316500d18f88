/*
 * Shows a paged list of exercise records from the remote bpService, grouped under month header
 * strings, above a child HistoryFragment that receives summary totals. The paging state (page,
 * totalPage), the running header in title and the category filter in selectType are shared by
 * refresh, typeSelect and data_list. Each reset clears list and title, then data_list fetches page
 * 1, which also requests the totals. A local record observer, a successful upload and a category
 * picked in the popup all lead into a reset. Load-more then asks for later pages until the
 * server's totalPage is reached.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity
import com.sybevan.xinlvbao.mvvm.model.event.ShowRecordEvent
import com.sybevan.xinlvbao.mvvm.model.provider.RecordProvider
import com.sybevan.xinlvbao.mvvm.view.activity.RecordDetailActivity
import com.sybevan.xinlvbao.mvvm.view.adapter.PopAdapter
import com.sybevan.xinlvbao.mvvm.view.adapter.RecordAdapter
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.DateUtils
import com.sybevan.xinlvbao.utils.Executor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import zzw.library.MyApp
import zzw.library.bean.DataStatisBean
import zzw.library.bean.SportBean
import zzw.library.bean.SportDataV2
import zzw.library.http.api.RowsWrapper
import zzw.library.http.api.RowsWrapperList
import zzw.library.util.RxUtil

class DataFragment : BaseFragment() {

    /**
     * Holds the last month header added. A header string is only added when a record's formatted
     * month differs from it, so it must be cleared together with list; otherwise a reload whose
     * first record is in the same month would get no header.
     */
    var title = ""
    /**
     * Pages are 1-based. totalPage starts at 1 and is replaced by the server's pager total after
     * every successful response.
     */
    var page = 1
    var totalPage = 1
    /**
     * Filled by sport_list and given to the popup adapter each time the popup opens, so the popup
     * shows whatever was loaded last.
     */
    var sportType = mutableListOf<SportBean>()

    /**
     * Mixes String month headers and RecordEntity rows. It is mutated directly and each change is
     * followed by a notifyDataSetChanged call.
     */
    var list = mutableListOf<Any>()
    val adapter = RecordAdapter(list)

    private var historyFragment: HistoryFragment? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_data
    }

    override fun onResume() {
        // Registering here and unregistering in onPause keeps EventBus delivery limited to the
        // resumed state. sport_list runs on every resume, so the categories are reloaded each
        // time.
        super.onResume()
        //注册事件
        EventBus.getDefault().register(this)
        sport_list()
    }

    /**
     * Called by the local record observer and after a successful upload. It resets state before
     * data_list, so page 1 is rebuilt from scratch.
     */
    fun refresh() {
        page = 1
        totalPage = 1
        title = ""
        list.clear()
        adapter.notifyDataSetChanged()
        data_list()
    }

    override fun onPause() {
        super.onPause()
        //注销事件
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //当隐藏此fragment时，会调用该方法。如果hidden为true，表示隐藏；如果是false表示显示。
        if (!hidden) {
            // Reapplies ImmersionBar's title bar setup each time the fragment is shown again.
            val immersionBar = ImmersionBar.with(this)
            immersionBar.titleBar(view?.findViewById<View>(R.id.btn_show_pop)).init()
        }
    }


    override fun initView() {

        val immersionBar = ImmersionBar.with(this)
        immersionBar.titleBar(view?.findViewById<View>(R.id.btn_show_pop)).init()

        // Reuses a HistoryFragment already registered under this tag instead of adding a second
        // one into fl_content.
        val fragment =
            childFragmentManager.findFragmentByTag("HistoryFragment") as HistoryFragment?
        if (fragment != null) {
            historyFragment = fragment
            childFragmentManager.beginTransaction().show(historyFragment!!).commit()
        } else {
            historyFragment = HistoryFragment()
            val beginTransaction = childFragmentManager.beginTransaction()
            beginTransaction.add(
                R.id.fl_content,
                historyFragment!!,
                "HistoryFragment"
            ).commit()
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        adapter.setEmptyView(R.layout.item_empty)
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Example: with page 3 and totalPage 3, 4 > 3, so the footer is ended and no request
            // is sent.
            if (page + 1 > totalPage) {
                adapter.loadMoreModule.loadMoreEnd(false)
            } else {
                page += 1
                data_list()
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.getItem(position)
            // Only record rows open the detail screen; clicks on month header strings are ignored.
            if (entity is RecordEntity) {
                RecordDetailActivity.startActivity(requireContext(), false, entity, entity.id.toInt())
            }
        }
    }

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.btn_show_pop).setOnClickListener {
            initPopUpWindow()
        }
    }

    override fun initObserver() {
        Log.d("DataFragment", "开始")
        // Any change reported for local records reloads the remote list from page 1.
        RecordProvider.getAllObserver().observe(this) {
            Log.d("DataFragment", "运动记录变化了")
            refresh()
        }
    }

    // 当前显示运动记录类型
    var selectType = 0

    private fun typeSelect(category_id: Int) {
        // Switching category clears the list and starts again at page 1. The filter is applied on
        // the client, to each page that data_list receives.
        offset = 0
        title = ""
        page = 1
        totalPage = 1
        list.clear()
        adapter.notifyDataSetChanged()
        selectType = category_id
        data_list()
    }

    // 加载更多使用
    private var offset = 0
    private var limit = 10
    /**
     * Reads the next limit rows of local records on the IO executor and appends them on the main
     * thread. A result shorter than limit ends loading; that size also counts the header strings
     * getData inserts.
     */
    private fun loadMore() {
        offset += limit
        Executor.WORK_IO.execute {
            val list = getData(Config.popSelectType, offset, limit)
            Executor.main.post {
                adapter.loadMoreModule.isEnableLoadMore = true
                adapter.addData(list)
                if (list.size < limit) {
                    adapter.loadMoreModule.loadMoreEnd(false)
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
        }
    }

    private fun getData(type: Int, offset: Int, limit: Int): List<Any> {
        // Walks the records in order and inserts a header whenever the month changes. It shares
        // title with data_list. Example: March, March, April gives a March header, two rows, an
        // April header and one row.
        val list = RecordProvider.getRecordByType(type, offset, limit)
        val result = arrayListOf<Any>()
        list.forEach {
            val dateTitle = DateUtils.formatDate(it.startTime, "yyyy年, M月")
            if (title != dateTitle) {
                title = dateTitle
                result.add(dateTitle)
            }
            result.add(it)
        }
        return result
    }

    private fun initPopUpWindow() {
        // Scrolls to the top first, so the anchor btn_show_pop is in place when the dropdown
        // appears below it.
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, 0)
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.pop_data_type, null, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_types)
        val layoutManager = StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        val adapter = PopAdapter()
        // The popup's highlighted category starts from Config.popSelectType, not from selectType.
        adapter.selectType = Config.popSelectType

        recyclerView.adapter = adapter

        adapter.setList(sportType)

        var width = ViewGroup.LayoutParams.MATCH_PARENT
        var height = ViewGroup.LayoutParams.WRAP_CONTENT
        val window = PopupWindow(view, width, height, true)
        window.isTouchable = true
        // A background drawable is set along with isOutsideTouchable, so a tap outside the popup
        // closes it.
        window.setBackgroundDrawable(ColorDrawable(0x00ffffff))
        window.isOutsideTouchable = true
        window.showAsDropDown(requireView().findViewById(R.id.btn_show_pop))

        // A click highlights the chosen category, reloads the list for it through typeSelect and
        // closes the popup.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            adapter.selectType = bean.category_id
            adapter.notifyDataSetChanged()
            typeSelect(bean.category_id)
            window.dismiss()
        }
    }

    /**
     * 收到显示记录的事件时滚动到顶部
     */
    @Subscribe
    fun onShowRecordEvent(event: ShowRecordEvent) {
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, 0)
    }

    fun data_list() {
        // Only the first page also asks for the totals, so they are fetched once per reset.
        if (page == 1) {
            data_statis()
        }

        val startT = System.currentTimeMillis()
        Log.v("zzw", "数据请求开始时间 ${startT}")

        // Requests 12 entries per page. Filtering happens after the fetch, so a page can add fewer
        // rows than that, or none.
        MyApp.app()
            .bpService
            .data_listV2(page, 12)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<SportDataV2>>(getDisposable()) {
                override fun onNext(response: RowsWrapper<SportDataV2>) {

                    val endT = System.currentTimeMillis()
                    Log.v("zzw", "数据请求结束时间 ${endT}  time length ${endT - startT} ms")

                    for (entry in response.data.list) {
                        // Entries with no data payload are skipped.
                        if (entry.data == null) continue

                        // A selectType of 0 keeps every type. Because title carries over between
                        // pages, a month that spans two pages gets only one header.
                        if ((selectType == 0 || selectType == entry.data.type)) {
                            val dateTitle = DateUtils.formatDate(entry.data.starttime, "yyyy年, M月")
                            if (title != dateTitle) {
                                title = dateTitle
                                list.add(dateTitle)
                            }
                            list.add(
                                RecordEntity(
                                    entry.id,
                                    entry.data.type,
                                    entry.data.starttime,
                                    entry.data.endtime,
                                    entry.data.duration,
                                    entry.data.calorie,
                                    entry.data.minheart,
                                    entry.data.maxheart,
                                    entry.data.aveheart,
                                    Gson().toJson(entry.data.params),
                                    listOf(),
                                    entry.data.category_name,
                                    entry.data.category_icon
                                )
                            )
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // Stored after the rows are added, so the load-more check compares against the
                    // latest total.
                    totalPage = response.data.pager.total_page
                    // A filter that keeps nothing leaves no row to trigger load-more, so the next
                    // page is fetched here.
                    if (list.isEmpty() && page < totalPage) {
                        page += 1
                        data_list()
                    }

                    val wrapUpTime = System.currentTimeMillis()
                    Log.v("zzw", "数据处理完time ${wrapUpTime}  time length ${wrapUpTime - endT} ms")
                }

                override fun onComplete() {
                    // Closes the load-more footer after each request finishes.
                    adapter.loadMoreModule.loadMoreComplete()
                }

                override fun onError(e: Throwable) {
                    // The failed page is fetched again when the footer's retry is tapped.
                    if (page > 1) page -= 1
                    adapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    /**
     * 统计当前列表中的运动记录并打印日志
     */
    fun cal() {
        // Sums over RecordEntity rows only and logs the totals. The average heart rate uses
        // integer division: 70, 80 and 95 give 245 / 3 = 81. With no records, the sum of 0 is
        // logged as is.
        var tranNum = 0
        var totalTime: Long = 0
        var aveHeart = 0
        var calorieTotal = 0
        var totalLength = 0.0
        list?.let {
            for (item in it) {
                if (item is RecordEntity) {
                    tranNum++
                    aveHeart += item.aveHeart
                    calorieTotal += item.calorie
                    totalTime += item.duration
                    // Distance is only added when the record has params and getExRecord returns a
                    // value.
                    if (item.params != null && item.getExRecord() != null) {
                        totalLength += item.getExRecord()!!.distance
                    }
                }
            }
        }

        aveHeart = if (tranNum > 0) aveHeart / tranNum else aveHeart

        Log.v("zzw", "historyFragment tranNum $tranNum aveHeart $aveHeart calorieTotal $calorieTotal totalTime $totalTime totalLength $totalLength")
    }

    /**
     * 新增运动记录到云端接口
     */
    fun saveRecordNet(entity: RecordEntity) {
        // Builds the body {"data": {"test": entity}} on a new thread and uploads it. On success
        // the list is reloaded through refresh; errors are ignored.
        Thread {
            val json = JSONObject()
            json["test"] = entity
            val body = JSONObject()
            body["data"] = json
            MyApp.app()
                .bpService
                .data_upload(body)
                .compose(RxUtil.io2main())
                .subscribe(object : BaseObserver<RowsWrapper<List<String>>>() {
                    override fun onNext(response: RowsWrapper<List<String>>) {
                        refresh()
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
        }.start()
    }

    fun sport_list() {
        // Replaces the categories with each successful response. On error the previous contents
        // stay.
        MyApp.app()
            .bpService
            .sport_list(5)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapperList<SportBean>>(getDisposable()) {
                override fun onNext(response: RowsWrapperList<SportBean>) {
                    sportType.clear()
                    sportType.addAll(response.data)
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    fun data_statis() {
        MyApp.app()
            .bpService
            .data_statis()
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<DataStatisBean>>(disposable) {
                override fun onNext(response: RowsWrapper<DataStatisBean>) {
                    // Passes five totals into the child fragment. The safe call skips this if
                    // historyFragment has not been set.
                    historyFragment?.setDataNew(response.data.train_num, response.data.avg_heart, response.data.cal, response.data.duration, response.data.distance)
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }
            })
    }
}
