/*
 * Lists training project titles, showing the first row in a dark text color and every later row in
 * the divider color.
 */
package com.sybevan.xinlvbao.mvvm.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.bean.TrainProjectBean

/**
 * 训练项目适配器
 */
class TrainProjectAdapter : BaseQuickAdapter<TrainProjectBean, BaseViewHolder>(R.layout.item_train_project) {

    override fun convert(holder: BaseViewHolder, item: TrainProjectBean) {
        // The color is chosen from the adapter position at bind time, so after items move the rows
        // must be rebound to recolor.
        holder.setText(zzw.library.R.id.tv_title, item.title)
            .setTextColorRes(
                zzw.library.R.id.tv_title,
                if (holder.adapterPosition == 0) R.color.color_text_black_dark else R.color.color_dividing
            )
    }
}
