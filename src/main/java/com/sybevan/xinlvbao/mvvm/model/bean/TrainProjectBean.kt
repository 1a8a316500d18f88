/*
 * Holds one training project title as an immutable value.
 */
package com.sybevan.xinlvbao.mvvm.model.bean

data class TrainProjectBean(val title: String)
