/*
 * Plain statistics holder with integer counts and double duration and distance fields.
 */
package zzw.library.bean;

public class DataStatisBean {

    public int cal;
    public int train_num;
    public double duration;
    public int avg_heart;
    public double distance;
}
