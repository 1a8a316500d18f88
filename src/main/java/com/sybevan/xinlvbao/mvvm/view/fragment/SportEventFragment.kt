/*
 * Lists the sports of one category type in a RecyclerView and lets the user mark favourites or
 * pick a sport. The type comes from the arguments set by newInstance. getData loads from the
 * server once the fragment is both resumed and visible to the user, whichever happens last. If the
 * request fails, it falls back to a serialized list cached in preferences. The list is shared with
 * the adapter and changed in place before each notify call.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.model.bean.SportAdapter
import com.sybevan.xinlvbao.mvvm.view.activity.TrainSelectActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import zzw.library.MyApp
import zzw.library.bean.SportBean
import zzw.library.constant.VariableName
import zzw.library.http.api.RowsWrapper
import zzw.library.http.api.RowsWrapperList
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil

private const val TYPE = "TYPE"

/**
 * A simple [Fragment] subclass.
 * Use the [SportEventFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SportEventFragment : BaseFragment() {
    /**
     * A value of 0 means no type argument was given, and getData then does nothing.
     */
    private var type: Int = 0

    /**
     * The adapter holds this same list instance, so updates must clear and refill it rather than
     * assign a new list; otherwise the adapter would keep showing the old items.
     */
    var list = mutableListOf<SportBean>()
    var adapter = SportAdapter(R.layout.item_sport_event, list)

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyc).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyc).adapter = adapter;

        adapter.setOnItemChildClickListener { adapter, view, position ->
            sport_fav(position)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            sport_select(position)
        }

        Log.v("SportEventFragment", "initView ")
    }


    /**
     * Together with onResume this handles both orders: becoming visible before resume loads in
     * onResume, and becoming visible after resume loads here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.v("SportEventFragment", "setUserVisibleHint ${isVisibleToUser}  isResumed() ${isResumed}")
        if (isResumed && isVisibleToUser) {
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.v("SportEventFragment", "onResume getUserVisibleHint ${userVisibleHint}")
        if (userVisibleHint) {
            getData()
        }
    }

    /**
     * Only logs; hiding or showing the fragment does not reload the list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        Log.v("SportEventFragment", "onHiddenChanged ${hidden}")
    }

    fun getData() {
        if (type == 0) return
        MyApp.app().bpService.sport_list(type)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapperList<SportBean>>(getDisposable()) {
                override fun onNext(response: RowsWrapperList<SportBean>) {
                    list.clear()
                    // The !! throws if the response carries no data.
                    list.addAll(response.data!!)
                    adapter.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    // Fall back to the cached list of all sports
                    val serialized = PreferenceUtils.getString(VariableName.ALL_SPORT)
                    // A missing or empty cache leaves the current list untouched. The cache is not
                    // filtered by type, so every category shows the same items in this fallback.
                    if (TextUtils.isEmpty(serialized)) return
                    val rowsWrapper: RowsWrapperList<SportBean> =
                        PreferenceUtils.deSerialization(serialized) as RowsWrapperList<SportBean>
                    list.clear()
                    list.addAll(rowsWrapper.data!!)
                    adapter.notifyDataSetChanged()
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * The position is captured at click time and used again when the response arrives. A success
     * flips is_fav: 0 becomes 1, and any other value becomes 0. Only that row is redrawn, and a
     * failure changes nothing.
     */
    fun sport_fav(position: Int) {
        MyApp.app().bpService.sport_fav(list[position].category_id)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<List<String>>>(getDisposable()) {
                override fun onNext(response: RowsWrapper<List<String>>) {
                    if (list[position].is_fav == 0) {
                        list[position].is_fav = 1

                    } else {
                        list[position].is_fav = 0

                    }
                    adapter.notifyItemChanged(position)
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    /**
     * TrainSelectActivity opens on both success and error, so a failed selection call does not
     * block navigation; the row's category_id and is_out are passed on.
     */
    fun sport_select(position: Int) {
        MyApp.app().bpService.sport_select(list[position].category_id)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<List<String>>>(getDisposable()) {
                override fun onNext(response: RowsWrapper<List<String>>) {
                    TrainSelectActivity.startActivity(
                        activity!!,
                        list[position].category_id,
                        list[position].is_out
                    )
                }

                override fun onError(e: Throwable) {
                    TrainSelectActivity.startActivity(
                        activity!!,
                        list[position].category_id,
                        list[position].is_out
                    )
                }


                override fun onComplete() {
                }


            })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, type stays 0 and no list is loaded.
            type = it.getInt(TYPE)
        }
        Log.v("SportEventFragment", "onCreate ")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sportevent
    }

    override fun initListener() {

    }

    override fun initObserver() {

    }

    companion object {

        /**
         * Putting the type into the arguments Bundle means Android restores it when it re-creates
         * the fragment, and onCreate reads it back.
         */
        @JvmStatic
        fun newInstance(sportType: Int) = SportEventFragment().apply {
            arguments = Bundle().apply {
                putInt(TYPE, sportType)
            }
        }
    }
}
