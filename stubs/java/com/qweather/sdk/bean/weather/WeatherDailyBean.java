// Stand-in for the QWeather SDK's WeatherDailyBean: the SDK is not served by the registry; the daily forecast as read from the server.
package com.qweather.sdk.bean.weather;

import java.util.ArrayList;
import java.util.List;

public class WeatherDailyBean {
    private final List<DailyBean> daily = new ArrayList<>();

    public List<DailyBean> getDaily() {
        return daily;
    }

    public static class DailyBean {
        private final String textDay;
        private final String tempMin;
        private final String tempMax;

        public DailyBean(String textDay, String tempMin, String tempMax) {
            this.textDay = textDay;
            this.tempMin = tempMin;
            this.tempMax = tempMax;
        }

        public String getTextDay() {
            return textDay;
        }

        public String getTempMin() {
            return tempMin;
        }

        public String getTempMax() {
            return tempMax;
        }
    }
}
