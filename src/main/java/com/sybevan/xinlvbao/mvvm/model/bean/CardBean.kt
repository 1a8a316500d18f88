/*
 * Holds a card's type, name, value and bg, plus optional time text and chart points.
 */
package com.sybevan.xinlvbao.mvvm.model.bean

import zzw.library.bean.ChartDataBean

 data class CardBean(
    var type: Int,
    var name: String,
    var value: Float,
    var bg: Int,
    var time: String = "",
    var list: List<ChartDataBean> = mutableListOf()
)
