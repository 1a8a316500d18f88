/*
 * Mutable record of distance, distribution and min/max heart values, serialised by Gson under the
 * SerializedName keys. Every field defaults to zero, so an unset record serialises with zero
 * values.
 */
package com.sybevan.xinlvbao.mvvm.model.bean

import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ExRecordBean {
    //距离
    @SerializedName("distance")
    var distance = 0.0
    @SerializedName("distribution")
    var distribution =0.0
    @SerializedName("minHeart")
    var minHeart=0
    @SerializedName("maxHeart")
    var maxHeart=0
    fun toJson():String {
        return Gson().toJson(this)?:""
    }
    private  fun  log(msg:String){
        Log.d("ExRecordBean",msg)
    }
}
