/*
 * Shows one scrolling list that mixes month headers (plain Strings) with workout rows
 * (RecordEntity) and picks each row's layout from the element's runtime type. The delegate set up
 * in init maps every element to TYPE_ITEM or TYPE_TITLE, and convert then fills whichever layout
 * was inflated. Implementing LoadMoreModule turns on the library's load-more footer, so the owner
 * can append further pages into the same mixed list.
 */
package com.sybevan.xinlvbao.mvvm.view.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity
import com.sybevan.xinlvbao.utils.DateUtils
import com.sybevan.xinlvbao.utils.OtherUtils

class RecordAdapter(data: MutableList<Any>) : BaseDelegateMultiAdapter<Any, BaseViewHolder>(data), LoadMoreModule {

    companion object {

        private const val TYPE_TITLE = 1
        private const val TYPE_ITEM = 2
    }

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<Any>() {

            // Anything that is not a RecordEntity is given the title layout, so convert binds it
            // only if it is a String; any other type shows the header layout unfilled.
            override fun getItemType(data: List<Any>, position: Int): Int {
                return if (data[position] is RecordEntity) {
                    TYPE_ITEM
                } else {
                    TYPE_TITLE
                }
            }
        })
        // The layouts registered here must cover both ids returned by getItemType above, or the
        // adapter has no layout to inflate for that type.
        getMultiTypeDelegate()?.addItemType(
            TYPE_TITLE,
            R.layout.item_record_title
        )?.addItemType(TYPE_ITEM, R.layout.item_record)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is RecordEntity) {
            // The sport looked up from item.type supplies the fallback icon and name and the
            // is_out flag that decides whether the running row is shown.
            val sportEntity = OtherUtils.getSport(item.type)
            // The running row is hidden when is_out is 0; distance, pace and calories are shown
            // with fixed text labels around the record's values.
            holder.setText(R.id.tv_date, OtherUtils.getTimeScane(item.startTime))
                .setText(
                    zzw.library.R.id.tv_duration,
                    DateUtils.formatSeconds(item.duration)
                )
                .setGone(R.id.ll_run, sportEntity.is_out == 0)
                .setText(R.id.tv_distance, "距离 " + item.getDistance() + "KM")
                .setText(R.id.tv_pace, "平均配速 " + item.getDistribution())
                .setText(R.id.tv_average_heartbeat, item.aveHeart.toString())
                .setText(R.id.tv_calorie, "卡路里 " + item.calorie + " 大卡")
            // The record's own category icon wins, and an empty or null one falls back to the
            // sport's icon; the name below follows the same rule.
            if (TextUtils.isEmpty(item.category_icon)) {
                Glide.with(context).load(sportEntity.icon_url).into(holder.getView<ImageView>(R.id.iv_icon))
            } else {
                Glide.with(context).load(item.category_icon).into(holder.getView<ImageView>(R.id.iv_icon))
            }
            if (TextUtils.isEmpty(item.category_name)) {
                holder.setText(R.id.tv_sport_name, sportEntity.name)
            } else {
                holder.setText(R.id.tv_sport_name, item.category_name)
            }
        } else if (item is String) {
            // String elements are month headers and only fill the title text.
            holder.setText(R.id.tv_record_month, item)
        }
    }
}
