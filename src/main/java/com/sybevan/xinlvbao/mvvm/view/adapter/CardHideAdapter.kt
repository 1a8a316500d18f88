/*
 * Binds CardBean items to item_card_hide rows and shows only each card's name, with no value,
 * chart or type-specific views.
 */
package com.sybevan.xinlvbao.mvvm.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.bean.CardBean

class CardHideAdapter : BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_card_hide) {
    override fun convert(holder: BaseViewHolder, item: CardBean) {
        holder.setText(R.id.tv_name, item.name)
    }
}
