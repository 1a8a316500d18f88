/*
 * Room table row keyed by id that holds a list of map coordinates and a list of heart records for
 * the same record.
 */
package com.sybevan.xinlvbao.mvvm.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.baidu.mapapi.model.LatLng
import com.sybevan.xinlvbao.mvvm.model.bean.HeartRecordBean

@Entity
data class RecordDataEntity(
    @PrimaryKey var id: Long,
    var pathPoints: List<LatLng> = emptyList(),
    var hearts: List<HeartRecordBean> = emptyList()
)
