/*
 * Plain record of one detail row: month, name, number and price.
 */
package zzw.library.bean;

public class DataDetailBean {
    public String month;
    public String name;
    public int number;
    public int price;
}
