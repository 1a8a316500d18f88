/*
 * Binds CardBean items to item_card_show rows showing only the name. Implementing the
 * BaseQuickAdapter library's DraggableModule gives this adapter its drag-to-reorder support.
 */
package com.sybevan.xinlvbao.mvvm.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.bean.CardBean

class CardShowAdapter : BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_card_show),
    DraggableModule {
    override fun convert(holder: BaseViewHolder, item: CardBean) {
        holder.setText(R.id.tv_name, item.name)
    }
}
