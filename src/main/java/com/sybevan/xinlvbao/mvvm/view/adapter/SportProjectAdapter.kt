/*
 * Lists sport projects and highlights one of them, the row whose adapter position equals
 * selectPosition, which gets the selected icon and text color while every other row gets the
 * default pair.
 */
package com.sybevan.xinlvbao.mvvm.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.bean.SportProjectBean
import com.sybevan.xinlvbao.utils.Res

/**
 * 运动项目适配器
 */
class SportProjectAdapter : BaseQuickAdapter<SportProjectBean, BaseViewHolder>(R.layout.item_sport_project) {

    /**
     * The first row starts selected. Assigning a new value repaints nothing by itself; rows show
     * the change only when they are bound again.
     */
    var selectPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: SportProjectBean) {
        holder.setText(zzw.library.R.id.tv_title, item.title)
        // The index is compared with the holder's adapter position, so any header rows are counted
        // in it.
        if (holder.adapterPosition == selectPosition) {
            holder.setImageResource(R.id.iv_icon, item.selectedIconResId)
                .setTextColor(
                    zzw.library.R.id.tv_title, Res.getColor(
                        R.color.color_text_sport_selected
                    )
                )
        } else {
            holder.setImageResource(R.id.iv_icon, item.defaultIconResId)
                .setTextColor(
                    zzw.library.R.id.tv_title, Res.getColor(
                        R.color.color_text_sport_default
                    )
                )
        }
    }
}
