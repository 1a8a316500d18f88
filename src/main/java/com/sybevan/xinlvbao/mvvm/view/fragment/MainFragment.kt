/*
 * Builds the home screen: a greeting with avatar, a weather line, an embedded
 * RecordOverviewFragment and a two-column grid of cards. Each onResume reloads the cards from
 * CardUtils and sends one history request per card. Each response writes that card's latest value,
 * time and chart points into the adapter, then redraws only that item. initView swaps in a fresh
 * tagged child fragment and keeps a reference to it, so that hidden-state changes can be
 * forwarded. Tapping a card opens ChartActivity with a TYPE extra taken from the card's type.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.model.bean.CardBean
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider
import com.sybevan.xinlvbao.mvvm.view.activity.AvatarActivity
import com.sybevan.xinlvbao.mvvm.view.activity.CardEditActivity
import com.sybevan.xinlvbao.mvvm.view.activity.ChartActivity
import com.sybevan.xinlvbao.mvvm.view.adapter.CardAdapter
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.CardUtils
import com.sybevan.xinlvbao.utils.LocationUtils
import com.sybevan.xinlvbao.utils.OtherUtils
import com.qweather.sdk.bean.base.Lang
import com.qweather.sdk.bean.base.Unit
import com.qweather.sdk.bean.weather.WeatherDailyBean
import com.qweather.sdk.view.QWeather
import zzw.library.MyApp
import zzw.library.bean.ChartDataBean
import zzw.library.bean.HistoryBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil

class MainFragment : BaseFragment() {
    private var recordOverviewFragment: Fragment? = null
    /**
     * Created once per fragment instance. The history callbacks write into adapter.data by
     * position, so the list must not be replaced while requests are still pending.
     */
    val adapter = CardAdapter()

    /**
     * Forwards the hidden flag to the child fragment. When the fragment is shown again, it
     * reapplies the status bar style and reloads the avatar, using the ic_avatar drawable when the
     * stored avatar is null or empty.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        recordOverviewFragment?.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(this).titleBar(view?.findViewById(R.id.ll)).statusBarDarkFont(true).init()
            val userInfo = UserInfoProvider.getUserInfo()
            Glide.with(this)
                .load(if(userInfo?.avatar.isNullOrEmpty()){ R.drawable.ic_avatar}
                    else {userInfo?.avatar})
                .circleCrop()
                .into(view?.findViewById<ImageView>(R.id.iv_avatar)!!)
        }
    }

    override fun onResume() {
        super.onResume()
        //准备卡片数据
        adapter.setList(getCardList())

        // The header views are only touched when the avatar view can be found, which means the
        // layout is attached.
        if(view?.findViewById<ImageView>(R.id.iv_avatar)!=null) {
            //展示头像
            OtherUtils.showAvater(
                activity,
                view?.findViewById<ImageView>(R.id.iv_avatar),
                true
            )
            //展示昵称
            val nickname = "Hi, " + "  " + PreferenceUtils.getString("nickname")
            view?.findViewById<TextView>(R.id.tv_hello_user)!!.text = nickname
        }

        //get data history
        if (adapter.data != null) {
            // Starts one request per card, passing type - 1 and the card's index. indexOf returns
            // the first equal element, so two cards that compare equal would both update the first
            // one's position.
            for (cardBean in adapter.data) {
                //init chart data
                history(cardBean.type - 1, adapter.data.indexOf(cardBean))
            }
        }
    }


    override fun initView() {
        ImmersionBar.with(this).titleBar(view?.findViewById(R.id.ll)).statusBarDarkFont(true).init()

        // Avoid adding RecordOverviewFragment twice when MainFragment is refreshed
        UserInfoProvider.getUserInfo()
        // Removes any child already registered under the tag before adding a new one, so that
        // repeated runs of initView do not stack overview fragments in cv_sport_data.
        val oldRecordOverviewFragment = childFragmentManager.findFragmentByTag("RecordOverviewFragment")
        if(oldRecordOverviewFragment != null){
            childFragmentManager.beginTransaction().remove(oldRecordOverviewFragment).commit()
        }
        val recordOverviewFragment = RecordOverviewFragment()
        // Kept so that onHiddenChanged can pass visibility changes on to the child.
        this.recordOverviewFragment = recordOverviewFragment

        childFragmentManager.beginTransaction()
            .add(R.id.cv_sport_data, recordOverviewFragment, "RecordOverviewFragment").commit()

        // Two columns, scrolling vertically.
        view?.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter

        initWeather()


    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.btn_edit_card)!!.setOnClickListener {
            CardEditActivity.startActivity(context!!)
        }
        view?.findViewById<ImageView>(R.id.iv_avatar)!!.setOnClickListener {
            AvatarActivity.startActivity(context!!)
        }

        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(activity, ChartActivity::class.java)
            // Maps type - 1 to the chart extra. For example, card type 1 gives case 0, which
            // starts ChartActivity with no extra. Card type 3 gives case 2, which sends TYPE 2.
            // Any value outside 0..6 shows a "feature in development" toast instead.
            when (adapter.data[position].type - 1) {
                0 -> {
                    activity?.startActivity(intent)
                }
                1 -> {
                    intent.putExtra("TYPE", 1)
                    activity?.startActivity(intent)
                }
                2 -> {
                    intent.putExtra("TYPE", 2)
                    activity?.startActivity(intent)
                }
                3 -> {
                    intent.putExtra("TYPE", 3)
                    activity?.startActivity(intent)
                }
                4 -> {
                    intent.putExtra("TYPE", 4)
                    activity?.startActivity(intent)
                }
                5 -> {
                    intent.putExtra("TYPE", 5)
                    activity?.startActivity(intent)
                }
                6 -> {
                    intent.putExtra("TYPE", 6)
                    activity?.startActivity(intent)
                }
                else -> ToastUtils.showShort("功能开发中, 敬请期待")
            }
        }
    }

    override fun initObserver() {

    }

    private fun getCardList(): List<CardBean> {
        return CardUtils.getShowList()
    }

    private fun initWeather() {
        val locations =
            LocationUtils.getInstance().getLocations(context)
        log("获取天气: $locations")
        // Asks for the three-day forecast in simplified Chinese with metric units, for the
        // locations from LocationUtils.
        QWeather.getWeather3D(
            context,
            locations,
            Lang.ZH_HANS,
            Unit.METRIC,
            object : QWeather.OnResultWeatherDailyListener {
                override fun onSuccess(weatherDailyBeanObject: WeatherDailyBean?) {
                    log("获取天气成功: $weatherDailyBeanObject")

                    if (weatherDailyBeanObject != null) {
                        // Only the first day is shown, as condition then min~max. For example,
                        // textDay "Sunny" with temperatures 12 and 20 gives "Sunny     12~20°C".
                        // The safe call skips the update once the view is gone.
                        val bean = weatherDailyBeanObject.daily[0]
                        view?.findViewById<TextView>(R.id.tv_weather)?.text =
                            bean.textDay.toString() + "     " + bean.tempMin + "~" + bean.tempMax + "°C"
                    }
                }

                override fun onError(e: Throwable?) {
                    // A failure is only logged, so the weather text keeps whatever it showed
                    // before.
                    log(e.toString())
                }
            })
    }

    private fun log(msg: String) {
        Log.d("MainFragment", msg)
    }

    /**
     * type is the zero-based card type, and position is the card's adapter index. The type is
     * converted by OtherUtils.changeType and sent with the arguments 1 and 7. Results are
     * delivered on the main thread through io2main. Errors and completion are ignored, so a failed
     * request leaves the card unchanged.
     */
    fun history(type: Int, position: Int) {
        val typeId: Int = OtherUtils.changeType(type)
        MyApp.app().getBpService().history(1, 7, typeId)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<HistoryBean>>() {
                override fun onComplete() {}
                override fun onError(e: Throwable) {}
                override fun onNext(historyBeanRowsWrapper: RowsWrapper<HistoryBean>) {
                    if (historyBeanRowsWrapper.data.list != null && historyBeanRowsWrapper.data.list.size > 0) {
                        // Collects the last record of every history entry that has records, in
                        // list order, as the card's chart points.
                        val dataList: MutableList<ChartDataBean> = ArrayList()
                        for (bean in historyBeanRowsWrapper.data.list) {
                            if (bean.records != null && bean.records.size > 0) {
                                dataList.add(bean.records[bean.records.size - 1])
                            }
                        }
                        // The displayed value comes from the last record of the first entry only.
                        // The card is left untouched when that value is empty or "0".
                        val historyBean = historyBeanRowsWrapper.data.list[0]
                        if (historyBean.records != null && historyBean.records.size > 0) {
                            val dateBean = historyBean.records[historyBean.records.size - 1]
                            if (!TextUtils.isEmpty(dateBean.value)
                                && "0" != dateBean.value
                            ) {
                                // Type 0 shows a BMI computed from the record's height, weight and
                                // value. Every other type parses the value directly, and toFloat
                                // throws on text that is not numeric.
                                if (type == 0) {
                                    adapter.data.get(position).value = OtherUtils.calBmi(
                                        dateBean.origin_data.height,
                                        dateBean.origin_data.weight,
                                        dateBean.value
                                    )
                                        .toFloat()

                                } else {
                                    adapter.data.get(position).value = dateBean.value.toFloat()
                                }

                                // The value, time and chart points are all set before the item is
                                // redrawn, so the redrawn card reflects the same record.
                                adapter.data.get(position).time= dateBean.create_time
                                adapter.data.get(position).list = dataList
                                // Rebinds just this card rather than the whole grid.
                                adapter.notifyItemChanged(position)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Layout inflated by BaseFragment for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }
}
