package com.sybevan.xinlvbao.mvvm.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import zzw.library.bean.RecordBean

/**
 * Date headers (RecordBean.TITLE) and value rows of any measurement type. The mark follows
 * content.state: -1 hidden, 0 unchecked, 1 checked.
 */
class SelectAdapter(data: MutableList<RecordBean>) :
    BaseMultiItemQuickAdapter<RecordBean, BaseViewHolder>(data), LoadMoreModule {

    companion object {
        private const val TYPE_TITLE = 1
        private const val TYPE_VALUE = 2
    }

    init {
        addItemType(TYPE_TITLE, R.layout.item_select_title)
        addItemType(TYPE_VALUE, R.layout.item_select)
    }

    // RecordBean.TITLE is -1, which RecyclerView reserves, so the view types are mapped here.
    override fun getDefItemViewType(position: Int): Int {
        return if (data[position].itemType == RecordBean.TITLE) TYPE_TITLE else TYPE_VALUE
    }

    override fun convert(holder: BaseViewHolder, item: RecordBean) {
        if (item.itemType == RecordBean.TITLE) {
            holder.setText(R.id.tv_title, item.title)
            return
        }
        holder.setText(R.id.tv_value, item.content.value)
            .setText(R.id.tv_time, item.content.create_time)
            .setGone(R.id.iv_select, item.content.state == -1)
        holder.getView<ImageView>(R.id.iv_select).isSelected = item.content.state == 1
    }
}
