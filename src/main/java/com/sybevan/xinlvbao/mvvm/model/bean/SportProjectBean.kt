/*
 * Sport entry with default and selected icon resources, a title and type.
 */
package com.sybevan.xinlvbao.mvvm.model.bean

data class SportProjectBean(
    val defaultIconResId: Int,
    val selectedIconResId: Int,
    val title: String,
    val type:Int
)
