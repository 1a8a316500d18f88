/*
 * Gson target for one page of records: list holds ListBean entries, each an id plus a DataBean,
 * and pager gives the page count. DataBean carries start, end and duration values, calorie,
 * minimum, maximum and average heart, a category name and icon, the free-form params and hearts, a
 * series of HeartsBean samples. All fields are private with getters only. Gson fills them by
 * reflection, so a key missing from the JSON leaves its field at null or zero.
 */
package zzw.library.bean;

import java.util.List;

/**
 * One page of uploaded workouts; ListBean is also the data_detail result.
 */
public class SportDataV2 {
    private List<ListBean> list;
    private Pager pager;

    public List<ListBean> getList() {
        return list;
    }

    public Pager getPager() {
        return pager;
    }

    public static class ListBean {
        private long id;
        private DataBean data;

        public long getId() {
            return id;
        }

        public DataBean getData() {
            return data;
        }
    }

    /**
     * params is kept as parsed JSON so it can be written back out as a JSON string.
     */
    public static class DataBean {
        private long id;
        private int type;
        private long starttime;
        private long endtime;
        private long duration;
        private int calorie;
        private int minheart;
        private int maxheart;
        private int aveheart;
        /**
         * Typed Object, so Gson fills it with its generic forms: maps for JSON objects, lists for
         * arrays and Double for every number, so 3 reads back as 3.0.
         */
        private Object params;
        private List<HeartsBean> hearts;
        private String category_name;
        private String category_icon;

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public long getStarttime() {
            return starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public long getDuration() {
            return duration;
        }

        public int getCalorie() {
            return calorie;
        }

        public int getMinheart() {
            return minheart;
        }

        public int getMaxheart() {
            return maxheart;
        }

        public int getAveheart() {
            return aveheart;
        }

        public Object getParams() {
            return params;
        }

        public List<HeartsBean> getHearts() {
            return hearts;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_icon() {
            return category_icon;
        }
    }

    public static class HeartsBean {
        private long timestamp;
        private int heart;
        private long second;

        public long getTimestamp() {
            return timestamp;
        }

        public int getHeart() {
            return heart;
        }

        public long getSecond() {
            return second;
        }
    }
}
