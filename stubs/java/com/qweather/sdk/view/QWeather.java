// Stand-in for the QWeather SDK's QWeather: the SDK is not served by the registry; fetches the 3-day forecast from the app's own server (string base_url).
package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.weather.WeatherDailyBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class QWeather {
    public interface OnResultWeatherDailyListener {
        void onError(Throwable e);

        void onSuccess(WeatherDailyBean bean);
    }

    public static void getWeather3D(Context context, String location, Lang lang, Unit unit,
                                    OnResultWeatherDailyListener listener) {
        // Requests go to the app's base_url string resource, which needs a trailing slash because
        // weather/3d is appended; lang and unit are ignored, while the SDK sends them.
        String base = context.getString(context.getResources().getIdentifier("base_url", "string", context.getPackageName()));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                WeatherDailyBean bean = fetch(base + "weather/3d?location=" + URLEncoder.encode(location, "UTF-8"));
                main.post(() -> listener.onSuccess(bean));
            } catch (Exception e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }

    private static WeatherDailyBean fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " for " + url);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
            // Only textDay, tempMin and tempMax are read, unlike the SDK's fuller daily bean.
            JSONArray daily = new JSONObject(out.toString("UTF-8")).getJSONArray("daily");
            WeatherDailyBean bean = new WeatherDailyBean();
            for (int i = 0; i < daily.length(); i++) {
                JSONObject day = daily.getJSONObject(i);
                bean.getDaily().add(new WeatherDailyBean.DailyBean(
                        day.getString("textDay"), day.getString("tempMin"), day.getString("tempMax")));
            }
            return bean;
        } finally {
            connection.disconnect();
        }
    }
}
