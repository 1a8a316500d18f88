package com.sybevan.xinlvbao.mvvm.model.db;

import androidx.room.TypeConverter;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybevan.xinlvbao.mvvm.model.bean.HeartRecordBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Lists are stored as JSON text columns. The path writer takes List<? extends LatLng> because
 * Kotlin declares the entity field that way while LatLng is not final.
 */
public class Converters {
    private static final Gson gson = new Gson();
    private static final Type HEARTS = new TypeToken<List<HeartRecordBean>>() {}.getType();
    private static final Type POINTS = new TypeToken<List<LatLng>>() {}.getType();

    @TypeConverter
    public static String fromHearts(List<HeartRecordBean> list) {
        return gson.toJson(list, HEARTS);
    }

    @TypeConverter
    public static List<HeartRecordBean> toHearts(String json) {
        return gson.fromJson(json, HEARTS);
    }

    @TypeConverter
    public static String fromPoints(List<? extends LatLng> list) {
        return gson.toJson(list, POINTS);
    }

    @TypeConverter
    public static List<LatLng> toPoints(String json) {
        return gson.fromJson(json, POINTS);
    }
}
