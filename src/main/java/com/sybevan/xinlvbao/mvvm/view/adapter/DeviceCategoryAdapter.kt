/*
 * Binds DeviceCategoryBean items to item_device_category rows, setting the product picture from
 * the bean's drawable id and filling the name and category texts in one chained call.
 */
package com.sybevan.xinlvbao.mvvm.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.bean.DeviceCategoryBean

/**
 * 添加设备 - 设备列表
 */
class DeviceCategoryAdapter :
    BaseQuickAdapter<DeviceCategoryBean, BaseViewHolder>(R.layout.item_device_category) {
    override fun convert(holder: BaseViewHolder, item: DeviceCategoryBean) {
        holder.setImageResource(R.id.iv_product_picture, item.drawableId)
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_category, item.category)
    }
}
