/*
 * Binds each SportBean row: the name text, an icon that Glide loads from icon_url, and the
 * favourite mark, which is selected only when is_fav is 1.
 */
package com.sybevan.xinlvbao.mvvm.model.bean

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import zzw.library.bean.SportBean

/**
 * Sport rows with a favourite mark; a tap on iv_fav arrives as a child click.
 */
class SportAdapter(layoutResId: Int, data: MutableList<SportBean>) :
    BaseQuickAdapter<SportBean, BaseViewHolder>(layoutResId, data) {

    init {
        // Registered once so that the adapter's child-click listener receives taps on iv_fav.
        addChildClickViewIds(R.id.iv_fav)
    }

    override fun convert(holder: BaseViewHolder, item: SportBean) {
        holder.setText(R.id.tv_name, item.name)
        Glide.with(context).load(item.icon_url).into(holder.getView<ImageView>(R.id.iv_icon))
        // Any is_fav other than 1 leaves the mark unselected, which also resets a recycled row.
        holder.getView<ImageView>(R.id.iv_fav).isSelected = item.is_fav == 1
    }
}
