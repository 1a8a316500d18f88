/*
 * Static helpers for a fitness app's screens. They pick sport icons, show waist-to-hip risk labels
 * and marker positions, load the user's avatar, format dates, times and BMI, remap type codes, and
 * choose location permissions. Most methods read the user's sex, avatar and cached sport list from
 * PreferenceUtils, so results change with whatever was last stored there. The static sportList
 * field is a shared cache: getSport fills it from the "ALL_SPORT" preference, and showSportIcon
 * relies on getSport.
 */
package com.sybevan.xinlvbao.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sybevan.xinlvbao.R;
import com.sybevan.xinlvbao.mvvm.view.activity.MainActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zzw.library.bean.SportBean;
import zzw.library.http.api.RowsWrapperList;
import zzw.library.util.PreferenceUtils;
import zzw.library.util.ViewUtil;

public class OtherUtils {
    public static String time;

    public static int hr;

    public static int calorie;

    /**
     * In-memory copy of the sport catalogue; getSport fills it the first time it has to fall back
     * to the stored "ALL_SPORT" value.
     */
    public static List<SportBean> sportList;

    /**
     * Ids 9 and 10 always get fixed bundled drawables. Any other id is looked up with getSport: a
     * bean with no name (meaning not found or empty) falls back to Res' local icon, otherwise
     * Glide loads its icon_url.
     */
    public static void showSportIcon(ImageView iv, int id) {
        if (null == iv) return;
        if (id == 9) {
            iv.setImageResource(R.drawable.ic_sport_type_indoor_selected);
        } else if (id == 10) {
            iv.setImageResource(R.drawable.ic_sport_type_outdoor_run_selected);
        } else {
            SportBean sport = OtherUtils.getSport(id);
            if (sport.name == null) {
                iv.setImageResource(Res.INSTANCE.getSportTypeIcon(id));
            } else {
                Glide.with(iv.getContext()).load(sport.icon_url).into(iv);
            }
        }
    }

    /**
     * Searches the cached list first. On a miss it deserializes "ALL_SPORT" again, replaces the
     * cache, and searches that. It never returns null: an empty preference, an empty or null list,
     * or no matching category_id all give a new blank SportBean.
     */
    public static SportBean getSport(int id) {
        if (null != sportList)
            for (SportBean s : sportList) {
                if (s.category_id == id) {
                    return s;
                }
            }
        String allSport = PreferenceUtils.getString("ALL_SPORT");
        if (TextUtils.isEmpty(allSport)) return new SportBean();
        RowsWrapperList<SportBean> list = (RowsWrapperList<SportBean>) PreferenceUtils.deSerialization(allSport);
        if (null != list && list.getData().size() != 0) {
            sportList = list.getData();
            for (SportBean s : list.getData()) {
                if (s.category_id == id) {
                    return s;
                }
            }
        } else return new SportBean();
        return new SportBean();
    }

    /**
     * 男：低 ≤0.95，中 ≤0.99，高 >0.99
     * 其他：低 ≤0.8，中 ≤0.85，高 >0.85
     */
    public static void whrState(TextView tv, double whr) {
        // Thresholds are picked before the null check, so the preference is read even when tv is
        // null. With sex "男", a whr of 0.9 is ≤0.95 and gives the first band; for any other sex,
        // 0.9 is >0.85 and gives the third band.
        double low;
        double middle;
        if ("男".equals(PreferenceUtils.getString("sex_name"))) {
            low = 0.95;
            middle = 0.99;
        } else {
            low = 0.80;
            middle = 0.85;
        }
        if (null == tv) return;
        if (whr <= low) {
            tv.setText("低风险");
            tv.setBackgroundResource(R.drawable.whr1);
        } else if (whr <= middle) {
            tv.setText("中风险");
            tv.setBackgroundResource(R.drawable.whr2);
        } else {
            tv.setText("高风险");
            tv.setBackgroundResource(R.drawable.whr3);
        }

    }

    /**
     * 男：低 ≤0.95，中 ≤0.99，高 >0.99
     * 其他：低 ≤0.8，中 ≤0.85，高 >0.85
     */
    public static void whrSpot(View vSpot, double whr) {
        // Same bands as whrState, but this moves a marker along a scale instead of labelling text.
        // The three bands put the marker's left margin at 90, 180 or 260 dp.
        double low;
        double middle;
        if ("男".equals(PreferenceUtils.getString("sex_name"))) {
            low = 0.95;
            middle = 0.99;
        } else {
            low = 0.80;
            middle = 0.85;
        }
        if (null == vSpot) return;
        if (whr <= low) {
            setSpotLeft(vSpot, ViewUtil.Dp2px(vSpot.getContext(), 90f));
            vSpot.setBackgroundResource(R.drawable.spot_whr1);
        } else if (whr <= middle) {
            setSpotLeft(vSpot, ViewUtil.Dp2px(vSpot.getContext(), 180f));
            vSpot.setBackgroundResource(R.drawable.spot_whr2);
        } else {
            setSpotLeft(vSpot, ViewUtil.Dp2px(vSpot.getContext(), 260f));
            vSpot.setBackgroundResource(R.drawable.spot_whr3);
        }

    }

    /**
     * 男：低 ≤0.95，中 ≤0.99，高 >0.99
     * 其他：低 ≤0.8，中 ≤0.85，高 >0.85
     */
    public static void whrSpotHomw(View vSpot, double whr) {
        // Same bands as whrSpot, for a shorter scale: the left margins are 32.5, 77.5 and 122.5
        // dp.
        double low;
        double middle;
        if ("男".equals(PreferenceUtils.getString("sex_name"))) {
            low = 0.95;
            middle = 0.99;
        } else {
            low = 0.80;
            middle = 0.85;
        }
        if (null == vSpot) return;
        if (whr <= low) {
            setSpotLeft(vSpot, ViewUtil.Dp2px(vSpot.getContext(), 32.5f));
            vSpot.setBackgroundResource(R.drawable.spot_whr1);
        } else if (whr <= middle) {
            setSpotLeft(vSpot, ViewUtil.Dp2px(vSpot.getContext(), 77.5f));
            vSpot.setBackgroundResource(R.drawable.spot_whr2);
        } else {
            setSpotLeft(vSpot, ViewUtil.Dp2px(vSpot.getContext(), 122.5f));
            vSpot.setBackgroundResource(R.drawable.spot_whr3);
        }

    }

    /**
     * The view's parent must give it RelativeLayout.LayoutParams, or the cast throws
     * ClassCastException. Setting the params back is what makes the new margin take effect in
     * layout.
     */
    public static void setSpotLeft(View vSpot, int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vSpot.getLayoutParams();
        params.leftMargin = margin;
        vSpot.setLayoutParams(params);
    }


    /**
     * Only swaps the date characters for separators and adds no zero padding, so "1990年5月3日"
     * becomes "1990-5-3".
     */
    public static String changeBirthday(String oldValue) {
        String temp = oldValue.replace("年", "-");
        temp = temp.replace("月", "-");
        temp = temp.replace("日", "");
        return temp;
    }

    public static String getWeek(String pTime) {

        String Week = "";

        // The input must follow the yyyy年MM月dd日 pattern. If parsing fails, the stack trace is
        // printed and c keeps the current time, so today's weekday is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Each value matches exactly one branch
        // below.
        int wek = c.get(Calendar.DAY_OF_WEEK);

        if (wek == 1) {
            Week += "星期日";
        }
        if (wek == 2) {
            Week += "星期一";
        }
        if (wek == 3) {
            Week += "星期二";
        }
        if (wek == 4) {
            Week += "星期三";
        }
        if (wek == 5) {
            Week += "星期四";
        }
        if (wek == 6) {
            Week += "星期五";
        }
        if (wek == 7) {
            Week += "星期六";
        }
        return Week;
    }

    public static void showAvater(Context context, ImageView target) {
        showAvater(context, target, false);
    }

    public static void showAvater(Context context, ImageView target, boolean isCircle) {
        if (null == context) return;
        if (null == target) return;
        // An empty avatar_url falls back to a bundled image: male when the sex is empty or "男",
        // famale for any other value.
        if (TextUtils.isEmpty(PreferenceUtils.getString("avatar_url"))) {
            if (TextUtils.isEmpty(PreferenceUtils.getString("sex_name"))) {
                target.setImageResource(R.mipmap.male);
            } else {
                if ("男".equals(PreferenceUtils.getString("sex_name"))) {
                    target.setImageResource(R.mipmap.male);
                } else {
                    target.setImageResource(R.mipmap.famale);
                }
            }
        } else {
            if (isCircle) {
                Glide.with(context).load(PreferenceUtils.getString("avatar_url")).circleCrop().into(target);
            } else
                Glide.with(context).load(PreferenceUtils.getString("avatar_url")).into(target);
        }
    }

    public static MainActivity mainActivity;

    public static String getAppVersionName(Context context) {
        // Returns null when the package lookup throws; the error is only logged.
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    public static double getD(BigDecimal bigDecimal) {
        // A null input gives 0 rather than an exception.
        return bigDecimal != null ? bigDecimal.doubleValue() : 0;
    }

    /**
     * The result is the day of month plus a period of the day, e.g. 12:15 on the 15th gives
     * "15日中午".
     */
    public static String getTimeScane(long date) {

        Date dd = new Date(date);
        String day;
        SimpleDateFormat sdf = new SimpleDateFormat("dd日", Locale.CHINA);
        day = sdf.format(dd);
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String str = sdf2.format(dd);
        // The comparisons are plain string comparisons on zero-padded "HH:mm", so they order like
        // times. The ranges share their end points, but the first match wins. After str is
        // replaced with Chinese text it sorts above every digit string, so each later "<=" check
        // fails. For example, "05:00" stays "凌晨".
        if (str.compareTo("00:00") >= 0 && str.compareTo("05:00") <= 0) {
            str = "凌晨";
        }
        if (str.compareTo("05:00") >= 0 && str.compareTo("11:30") <= 0) {
            str = "上午";
        }
        if (str.compareTo("11:30") >= 0 && str.compareTo("13:00") <= 0) {
            str = "中午";
        }
        if (str.compareTo("13:00") >= 0 && str.compareTo("18:30") <= 0) {
            str = "下午";
        }
        if (str.compareTo("18:30") >= 0 && str.compareTo("23:59") <= 0) {
            str = "晚上";
        }
        return day + str;
    }

    /**
     * bmi
     *
     * @param height height in cm
     * @param weight weight in kg
     * @param oldBmi returned when height or weight is empty
     * @return bmi with one decimal place
     */
    public static String calBmi(String height, String weight, String oldBmi) {
        // Height is in cm and is converted to metres. For "170" and "65", m = 1.7, 65 / 2.89 ≈
        // 22.49, and the result is "22.5". Non-numeric input throws NumberFormatException.
        if (TextUtils.isEmpty(height) || TextUtils.isEmpty(weight)) return oldBmi;
        double m = Double.parseDouble(height) / 100;
        double kg = Double.parseDouble(weight);
        DecimalFormat myformat = new DecimalFormat("0.0");
        return myformat.format(kg / (m * m));

    }

    public static int doubleToInt(String src) {
        if (TextUtils.isEmpty(src)) return 0;
        // Truncates toward zero, so "72.9" gives 72 and "-1.5" gives -1.
        return (int) Double.parseDouble(src);
    }

    /**
     * Remaps type codes: 0→6, 5→7, 6→5, and it swaps 3 and 4. Every other value, including 7, is
     * returned unchanged.
     */
    public static int changeType(int type) {
        int result = type;
        if (type == 0) {
            result = 6;
        } else if (type == 5) {
            result = 7;
        } else if (type == 6) {
            result = 5;
        } else if (type == 4) {
            result = 3;
        } else if (type == 3) {
            result = 4;
        }
        return result;
    }


    public static String[] getLocationPerm() {
        return getLocationPerm(false);
    }

    /**
     * Background location is added only on exactly API 29 (Q) when justFroeground is false. Above
     * Q, and on any level when justFroeground is true, only fine and coarse are requested.
     */
    public static String[] getLocationPerm(boolean justFroeground) {
        String[] perms;
        if (android.os.Build.VERSION.SDK_INT
                >= android.os.Build.VERSION_CODES.Q && !justFroeground) {
            if (android.os.Build.VERSION.SDK_INT
                    == android.os.Build.VERSION_CODES.Q) {
                //Q
                perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
            } else {
                perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

            }
        } else {
            perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        return perms;
    }
}
