/*
 * Room queries over RecordEntity and RecordDataEntity. Saves use REPLACE. Reads return the newest
 * row, a whole list or a page. Deletes work per entity, per id or per table.
 */
package com.sybevan.xinlvbao.mvvm.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordDataEntity;
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity;

import java.util.List;

/**
 * Records are listed newest first. A record whose endTime is still 0 was never finished.
 */
@Dao
public interface RecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveRecord(RecordEntity record);

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM RecordEntity ORDER BY startTime DESC LIMIT 1")
    RecordEntity getNewestRecord();

    /**
     * When several records are unfinished, only the one started last is returned.
     */
    @Query("SELECT * FROM RecordEntity WHERE endTime = 0 ORDER BY startTime DESC LIMIT 1")
    RecordEntity getUndoneRecord();

    @Delete
    void deleteRecord(RecordEntity record);

    @Query("DELETE FROM RecordDataEntity WHERE id = :id")
    void deleteRecordData(long id);

    @Query("SELECT * FROM RecordEntity ORDER BY startTime DESC")
    List<RecordEntity> getAllRecord();

    /**
     * Offset comes first and limit second, so the third page of 20 rows is offset 40, limit 20.
     */
    @Query("SELECT * FROM RecordEntity ORDER BY startTime DESC LIMIT :limit OFFSET :offset")
    List<RecordEntity> getAllRecordByPage(int offset, int limit);

    @Query("SELECT * FROM RecordEntity WHERE type = :type ORDER BY startTime DESC LIMIT :limit OFFSET :offset")
    List<RecordEntity> getRecordByType(int type, int offset, int limit);

    /**
     * Emits again whenever the record table changes.
     */
    @Query("SELECT id FROM RecordEntity")
    LiveData<List<Long>> getAllObserver();

    @Query("SELECT * FROM RecordDataEntity WHERE id = :id")
    RecordDataEntity getDataById(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveData(RecordDataEntity data);

    /**
     * Clears only the record summaries. Pair it with deleteAllRecordData to empty both tables.
     */
    @Query("DELETE FROM RecordEntity")
    void deleteAllRecord();

    @Query("DELETE FROM RecordDataEntity")
    void deleteAllRecordData();
}
