package com.sybevan.xinlvbao.mvvm.model.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sybevan.xinlvbao.mvvm.model.db.entity.UserInfoEntity;

/**
 * The profile is one row: uid is never set, so every save replaces the row keyed "".
 */
@Dao
public interface UserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserInfoEntity entity);

    @Query("SELECT * FROM UserInfoEntity LIMIT 1")
    UserInfoEntity getUserInfo();
}
