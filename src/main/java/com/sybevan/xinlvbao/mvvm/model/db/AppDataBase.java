/*
 * Room database over four entity tables, with list columns handled by Converters. It hands out
 * three DAOs through one instance per process, built on first use.
 */
package com.sybevan.xinlvbao.mvvm.model.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.sybevan.xinlvbao.mvvm.model.db.entity.PolarDevice;
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordDataEntity;
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity;
import com.sybevan.xinlvbao.mvvm.model.db.entity.UserInfoEntity;

@Database(entities = {PolarDevice.class, RecordEntity.class, RecordDataEntity.class, UserInfoEntity.class},
        version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDataBase extends RoomDatabase {
    // volatile so that the double-checked lock in instance hands other threads a fully built
    // database.
    private static volatile AppDataBase sInstance;

    public abstract PolarDeviceDao polarDeviceDao();

    public abstract RecordDao recordDao();

    public abstract UserInfoDao userInfoDao();

    /**
     * One database per process. Main-thread queries are allowed because the providers are called
     * from the UI and from the sport timer on the main looper.
     */
    public static AppDataBase instance(Context context) {
        if (sInstance == null) {
            synchronized (AppDataBase.class) {
                if (sInstance == null) {
                    // Only the application context is kept, so the singleton holds no activity.
                    // With schema version 1 and no export, any change to an entity needs a version
                    // bump before Room will open the file.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "xinlvbao.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
