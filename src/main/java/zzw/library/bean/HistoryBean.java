/*
 * Paged history payload: a Pager plus a list of ListBean entries, each pairing a date_time string
 * with its ChartDataBean records. The setters assign the given references directly.
 */
package zzw.library.bean;

import java.util.List;

public class HistoryBean {

    public List<ListBean> list;
    public Pager pager;

    public void setList(List<ListBean> list) {
        this.list = list;
    }


    public List<ListBean> getList() {
        return list;
    }

    public void setPager(Pager pager) {
        this.pager = pager;
    }


    public Pager getPager() {
        return pager;
    }

    /**
     * One dated entry: date_time plus its list of ChartDataBean records.
     */
    public static class ListBean {

        private String date_time;
        private List<ChartDataBean> records;

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }


        public String getDate_time() {
            return date_time;
        }

        public void setRecords(List<ChartDataBean> records) {
            this.records = records;
        }


        public List<ChartDataBean> getRecords() {
            return records;
        }


    }
}
