/*
 * Shows the newest sport record from the server as a summary card, and uploads a newer local
 * record if there is one. data_list asks bpService for the list and uses only its first entry. It
 * turns that entry into a RecordEntity, sets up the click that opens the detail screen, and fills
 * in the icon, name, time and stats. It then checks the newest local record from RecordProvider.
 * If that record started later, saveRecordNet uploads it, guarded by the shared
 * VariableName.isReSave flag. A successful upload deletes the local copy and calls data_list
 * again. Loading restarts on every resume and every time the fragment is shown.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.model.bean.HeartRecordBean
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity
import com.sybevan.xinlvbao.mvvm.model.event.ShowRecordEvent
import com.sybevan.xinlvbao.mvvm.model.provider.RecordProvider
import com.sybevan.xinlvbao.mvvm.view.activity.RecordDetailActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.DateUtils
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.utils.Res
import com.sybevan.xinlvbao.widget.TypefaceTextView
import org.greenrobot.eventbus.EventBus
import zzw.library.MyApp
import zzw.library.bean.SportDataV2
import zzw.library.constant.VariableName
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil

class RecordOverviewFragment : BaseFragment() {
    private var record: RecordEntity? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_record_overview
    }

    override fun initView() {
        data_list()
    }

    override fun initObserver() {
    }

    /**
     * Reloads on each resume, so the card picks up records uploaded or changed while the fragment
     * was in the background.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    /**
     * Show and hide transactions do not trigger onResume, so the card is reloaded here, and only
     * when the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) initView()
    }

    override fun initListener() {
        // The fragment does not navigate itself; it posts ShowRecordEvent on the default EventBus
        // and leaves the rest to whichever subscriber handles it.
        requireView().findViewById<TypefaceTextView>(R.id.tv_more).setOnClickListener {
            EventBus.getDefault().post(ShowRecordEvent())
        }
    }


    fun data_list() {
        // The request passes 1 and 1, and onNext reads only element 0 of the returned list.
        MyApp.app().bpService.data_listV2(1, 1)
            .compose(RxUtil.io2main()).subscribe(object :
                BaseObserver<RowsWrapper<SportDataV2>>(getDisposable()) {
                @SuppressLint("CheckResult")
                override fun onNext(response: RowsWrapper<SportDataV2>) {
                    // An empty list shows the no-data label and hides the card; the else branch
                    // reverses both, so a later non-empty load brings the card back.
                    if (response.data.list.size == 0) {
                        requireView().findViewById<TypefaceTextView>(R.id.tv_no_data)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<ConstraintLayout>(R.id.cl_overview)
                            .setVisibility(View.GONE)
                    } else {
                        val entry = response.data.list[0]
                        // An entry with null data returns before any view is touched, so the views
                        // keep their previous state and the local upload check is skipped.
                        if (entry.data == null)return
                        val hearts: MutableList<HeartRecordBean> = ArrayList()
                        // Each heart sample is copied into a HeartRecordBean with heart converted
                        // by toInt(); null or empty hearts leave the list empty.
                        if (entry.data.hearts != null && entry.data.hearts.size > 0) {
                            for (i in entry.data.hearts.indices) {
                                hearts.add(
                                    HeartRecordBean(
                                        entry.data.hearts[i].timestamp,
                                        entry.data.hearts[i].heart.toInt(),
                                        entry.data.hearts[i].second
                                    )
                                )
                            }
                        }
                        // Gson turns params into a JSON string, so RecordEntity stores it as text.
                        val mRecord = RecordEntity(
                            entry.data.id,
                            entry.data.type,
                            entry.data.starttime,
                            entry.data.endtime, entry.data.duration,
                            entry.data.calorie, entry.data.minheart, entry.data.maxheart, entry.data.aveheart,
                            Gson().toJson(entry.data.params),
                            hearts,
                            entry.data.category_name,
                            entry.data.category_icon
                        )
                        // The listener is replaced on every load, so a click always opens the
                        // record from the latest response, together with the server entry id
                        // converted to Int.
                        requireView().findViewById<ConstraintLayout>(R.id.cl_overview)
                            .setOnClickListener { view ->
                                if (mRecord != null) {
                                    RecordDetailActivity.startActivity(
                                        context!!,
                                        false,
                                        mRecord,
                                        entry.id.toInt()
                                    )
                                }
                            }
                        requireView().findViewById<TypefaceTextView>(R.id.tv_no_data)
                            .setVisibility(View.GONE)
                        requireView().findViewById<ConstraintLayout>(R.id.cl_overview)
                            .setVisibility(View.VISIBLE)
                        // TextUtils.isEmpty treats null and "" alike: with no icon URL, a local
                        // icon is picked from mRecord.type; otherwise Glide loads the URL, but
                        // only while an activity is attached.
                        if (TextUtils.isEmpty(entry.data.category_icon)) {
                            val typeView =
                                requireView().findViewById<ImageView>(R.id.iv_sport_type)
                            OtherUtils.showSportIcon(
                                typeView,
                                mRecord.type
                            )
                        } else {
                            if (activity != null) {
                                Glide.with(activity!!)
                                    .load(entry.data.category_icon)
                                    .into(requireView().findViewById(R.id.iv_sport_type))
                            }
                        }
                        // The server category name takes priority; when it is null or empty, the
                        // title is derived from mRecord.type.
                        if (TextUtils.isEmpty(entry.data.category_name)) {
                            val typeView =
                                requireView().findViewById<TypefaceTextView>(R.id.tv_sport_type)
                            typeView.text = Res.getSportTypeTitle(mRecord.type);
                        } else {
                            requireView().findViewById<TypefaceTextView>(R.id.tv_sport_type).text =
                                entry.data.category_name

                        }
                        val typeView =
                            requireView().findViewById<TypefaceTextView>(R.id.tv_sport_time)
                        // The pattern gives year/month/day with a 24-hour hour and minute.
                        typeView.text = DateUtils.formatDate(
                            mRecord.startTime,
                            "yyyy/MM/dd HH:mm"
                        );
                        requireView().findViewById<TypefaceTextView>(R.id.tv_heart).setText(mRecord.aveHeart.toString())
                        requireView().findViewById<TypefaceTextView>(R.id.tv_duration).setText(mRecord.formatDuration())
                        requireView().findViewById<TypefaceTextView>(R.id.tv_calorie).setText(mRecord.calorie.toString())

                        // A local record newer than the latest server record is uploaded
                        val lastRecord = RecordProvider.getNewestRecord()
                        // The local record counts as newer only when its startTime is strictly
                        // greater; for example, local 1500 against server 1200 uploads, while
                        // equal values do not.
                        if (lastRecord != null && lastRecord.startTime > entry.data.starttime) {
                            saveRecordNet(lastRecord)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

    fun saveRecordNet(entity: RecordEntity) {
        // The flag works as a one-shot gate. It is cleared before the request, so the repeated
        // data_list calls from resumes and reloads cannot start a second upload. Nothing here sets
        // it back to true.
        if (VariableName.isReSave) {
            VariableName.isReSave = false

            val jsonObject = JSONObject()
            jsonObject.put("test", entity)

            val body = JSONObject()
            body.put("data", jsonObject)

            MyApp.app().bpService.data_uploadV2(entity)
                .compose(RxUtil.io2main())
                .subscribe(object : BaseObserver<RowsWrapper<List<String>>>() {
                    override fun onNext(response: RowsWrapper<List<String>>) {
                        // After a successful upload the local copy is removed, then the card
                        // reloads. That reload can only upload another local record if isReSave
                        // has been set to true again elsewhere.
                        RecordProvider.deleteRecord(entity)
                        data_list()
                    }

                    // On failure the local record is kept, and isReSave stays false.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {}
                })
        }

    }


}
