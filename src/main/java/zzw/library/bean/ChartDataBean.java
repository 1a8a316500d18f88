package zzw.library.bean;

/**
 * One measurement: value and date ("M/d") for charts, create_time and record_id for history rows,
 * origin_data with the inputs it was computed from.
 */
public class ChartDataBean extends SelectBean {
    public String value;
    public String date;
    public String create_time;
    public int record_id;
    public OriginDataBean origin_data;

    public int getRecord_id() {
        return record_id;
    }

    public static class OriginDataBean {
        public String height;
        public String weight;
        public String waist;
        public String hip;
    }
}
