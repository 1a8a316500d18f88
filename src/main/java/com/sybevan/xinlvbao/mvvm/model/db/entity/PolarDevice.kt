/*
 * Room table row for a device, keyed by deviceId, holding address and name.
 */
package com.sybevan.xinlvbao.mvvm.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PolarDevice(
    @PrimaryKey val deviceId: String,
    val address: String,
    val name: String
)
