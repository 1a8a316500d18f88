/*
 * One title/value pair, both set through the constructor.
 */
package zzw.library.bean;

public class MiningItemBean {
    public String title;
    public String value;


    public MiningItemBean(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
