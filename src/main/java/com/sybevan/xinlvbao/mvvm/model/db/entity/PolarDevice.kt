package com.sybevan.xinlvbao.mvvm.model.db.entity

/**
 * Holds only identifiers; all three fields are required and non-null.
 */
data class PolarDevice(
    val deviceId: String,
    val address: String,
    val name: String
)
