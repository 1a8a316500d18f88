/*
 * Immutable entry pairing a drawable resource with name, description and URL.
 */
package com.sybevan.xinlvbao.mvvm.model.bean

 data class DeviceShopBean(val drawableResId: Int, val name: String, val desc:String, val url: String);
