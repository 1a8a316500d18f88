/*
 * Room queries for saved devices looked up by deviceId. With the REPLACE strategy, an insert that
 * conflicts on a key overwrites the existing row.
 */
package com.sybevan.xinlvbao.mvvm.model.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sybevan.xinlvbao.mvvm.model.db.entity.PolarDevice;

import java.util.List;

@Dao
public interface PolarDeviceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PolarDevice device);

    @Query("DELETE FROM PolarDevice WHERE deviceId = :deviceId")
    void deleteDevice(String deviceId);

    /**
     * Returns null when no row has that deviceId.
     */
    @Query("SELECT * FROM PolarDevice WHERE deviceId = :deviceId")
    PolarDevice getDevice(String deviceId);

    @Query("SELECT * FROM PolarDevice")
    List<PolarDevice> getAllDevice();
}
