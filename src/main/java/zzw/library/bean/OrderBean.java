/*
 * Order summary with string amounts and identifiers, integer id and status, and a list of
 * GoodsEntity lines. Some getters substitute defaults for missing values.
 */
package zzw.library.bean;

import java.util.List;

public class OrderBean {

    /**
     * Kept as text, so no numeric parsing happens here.
     */
    private String amount;
    private String out_trade_no;
    private String name;
    private String created_at;
    private String yuyue;
    private String quyitime;
    /**
     * Has no setter or getter; it is read only as the fallback in getQuyitime.
     */
    private String quyi;
    private List<GoodsEntity> goods;
    private int id;
    private int status;
    /**
     * Starts at -1, so getIs_bag returns -1 until setIs_bag supplies another value.
     */
    private int is_bag = -1;

    public int getIs_bag() {
        return is_bag;
    }

    public void setIs_bag(int is_bag) {
        this.is_bag = is_bag;
    }

    /**
     * Returns an empty string instead of null, so callers can display it directly.
     */
    public String getYuyue() {
        return yuyue == null ? "" : yuyue;
    }

    public void setYuyue(String yuyue) {
        this.yuyue = yuyue;
    }

    /**
     * Falls back in order: quyitime, then quyi, then the empty string. For example, quyitime null
     * and quyi "x" gives "x".
     */
    public String getQuyitime() {
        return quyitime == null ? quyi == null ? "" : quyi : quyitime;
    }

    public void setQuyitime(String quyitime) {
        this.quyitime = quyitime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * One ordered item: its count and name.
     */
    public static class GoodsEntity {

        private int num;
        private String name;

        public void setNum(int num) {
            this.num = num;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public String getName() {
            return name;
        }
    }
}
