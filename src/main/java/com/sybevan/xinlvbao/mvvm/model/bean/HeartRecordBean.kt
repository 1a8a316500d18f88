/*
 * Immutable, Serializable heart sample holding a timestamp, heart value and second.
 */
package com.sybevan.xinlvbao.mvvm.model.bean

import java.io.Serializable

data class  HeartRecordBean(val timestamp:Long,val heart:Int,val second:Long):Serializable
