/*
 * Binds DeviceShopBean items to item_device_shop rows, filling the name, description and product
 * picture from the bean's fields in one chained call.
 */
package com.sybevan.xinlvbao.mvvm.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.bean.DeviceShopBean

/**
 * 跳转购买 - 设备列表
 */
class DeviceShopAdapter : BaseQuickAdapter<DeviceShopBean, BaseViewHolder>(R.layout.item_device_shop) {
    override fun convert(holder: BaseViewHolder, item: DeviceShopBean) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_desc, item.desc)
            .setImageResource(R.id.iv_product_picture, item.drawableResId)
    }
}
