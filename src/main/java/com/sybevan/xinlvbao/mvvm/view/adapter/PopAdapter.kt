/*
 * Lists SportBean choices in item_pop rows. Each setList call puts a category-0 "all" entry first,
 * and convert marks as selected each row whose category_id equals selectType.
 */
package com.sybevan.xinlvbao.mvvm.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import zzw.library.bean.SportBean

class PopAdapter : BaseQuickAdapter<SportBean, BaseViewHolder>(R.layout.item_pop) {
    /**
     * The setter also copies the value into Config.popSelectType. It does not rebind rows, so the
     * highlight moves only when the items are bound again. The default of 0 selects the prepended
     * entry.
     */
    var selectType = 0
        set(value) {
            Config.popSelectType = value
            field = value
        }

    override fun convert(holder: BaseViewHolder, item: SportBean) {
        holder.setText(R.id.tvName, item.name)
        holder.itemView.isSelected = item.category_id == selectType
    }

    override fun setList(list: Collection<SportBean>?) {
        val newData: MutableList<SportBean> = ArrayList()
        newData.add(SportBean(0, "所有"))
        // A null list leaves only the prepended entry.
        list?.let { newData.addAll(list) }

        super.setList(newData)
    }
}
