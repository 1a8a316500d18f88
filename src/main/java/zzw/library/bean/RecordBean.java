/*
 * Row for a multi-type adapter (MultiItemEntity). It is either a title row holding text or a data
 * row whose item type picks one of the chart kinds and which holds a ChartDataBean.
 */
package zzw.library.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RecordBean implements MultiItemEntity {
    /**
     * TITLE is -1, so it cannot clash with the data kinds 0 to 6.
     */
    public static final int TITLE = -1;
    public static final int BMI = 0;
    public static final int RATE = 1;
    public static final int WAIST = 2;
    public static final int WEIGHT = 3;
    public static final int HIP = 4;
    public static final int WHR = 5;
    public static final int BODYFAT = 6;
    private int itemType = 0;
    public ChartDataBean content = new ChartDataBean();
    public String title;

    public RecordBean(int itemType, ChartDataBean data) {
        this.itemType = itemType;
        this.content = data;
    }

    public RecordBean(String text) {
        this.itemType = TITLE;
        this.title = text;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
