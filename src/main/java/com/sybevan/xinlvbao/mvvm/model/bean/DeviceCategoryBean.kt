/*
 * Immutable holder of a drawable id and name, filter name and category strings.
 */
package com.sybevan.xinlvbao.mvvm.model.bean

data class DeviceCategoryBean(
val drawableId:Int,
val name:String,
val filterName:String,
val category:String
)
