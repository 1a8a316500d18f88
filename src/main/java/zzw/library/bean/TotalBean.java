/*
 * Order totals payload mapped by Gson through SerializedName keys. It holds order counts, order
 * amounts, and take and back amounts for today and the month, with plain getters and setters.
 */
package zzw.library.bean;

import com.google.gson.annotations.SerializedName;

public class TotalBean {

    /**
     * Each SerializedName repeats the field name, so renaming a field keeps the JSON key
     * unchanged.
     */
    @SerializedName("orderNumber")
    private int orderNumber;
    /**
     * orderAmount and monthTakeAmount are strings while the other amounts are ints, so the JSON
     * for the int fields must carry whole numbers; Gson rejects a fractional value such as 12.5
     * for them.
     */
    @SerializedName("orderAmount")
    private String orderAmount;
    @SerializedName("todayOrderNumber")
    private int todayOrderNumber;
    @SerializedName("todayOrderAmount")
    private int todayOrderAmount;
    @SerializedName("todayTakeAmount")
    private int todayTakeAmount;
    @SerializedName("monthTakeAmount")
    private String monthTakeAmount;
    /**
     * Both back amounts are ints, and an absent key reads as 0, the same as a JSON zero.
     */
    @SerializedName("todayBackAmount")
    private int todayBackAmount;
    @SerializedName("monthBackAmount")
    private int monthBackAmount;

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getTodayOrderNumber() {
        return todayOrderNumber;
    }

    public void setTodayOrderNumber(int todayOrderNumber) {
        this.todayOrderNumber = todayOrderNumber;
    }

    public int getTodayOrderAmount() {
        return todayOrderAmount;
    }

    public void setTodayOrderAmount(int todayOrderAmount) {
        this.todayOrderAmount = todayOrderAmount;
    }

    public int getTodayTakeAmount() {
        return todayTakeAmount;
    }

    public void setTodayTakeAmount(int todayTakeAmount) {
        this.todayTakeAmount = todayTakeAmount;
    }

    public String getMonthTakeAmount() {
        return monthTakeAmount;
    }

    public void setMonthTakeAmount(String monthTakeAmount) {
        this.monthTakeAmount = monthTakeAmount;
    }

    public int getTodayBackAmount() {
        return todayBackAmount;
    }

    public void setTodayBackAmount(int todayBackAmount) {
        this.todayBackAmount = todayBackAmount;
    }

    public int getMonthBackAmount() {
        return monthBackAmount;
    }

    public void setMonthBackAmount(int monthBackAmount) {
        this.monthBackAmount = monthBackAmount;
    }
}
