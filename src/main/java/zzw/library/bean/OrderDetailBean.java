/*
 * Detailed order record with money values kept as strings, integer ids and status, contact and
 * address text, coordinates as strings and a list of GoodsEntity lines. Only getAddressList
 * derives a value; every other accessor stores or returns its field unchanged, including null.
 */
package zzw.library.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailBean {

    /**
     * Amounts are strings, and no rounding or parsing happens in this class.
     */
    private String amount;
    private int type_id;
    private String discount_amount;
    private String created_at;
    private String remark;
    private int add_id;
    /**
     * real_amount and discount_amount sit beside amount, but nothing here relates them
     * arithmetically.
     */
    private String real_amount;
    private String out_trade_no;
    /**
     * Gson maps the JSON key payType to this field; the annotation names the same key the field
     * name would give.
     */
    @SerializedName("payType")
    private String payType;
    /**
     * c_id, add_id and type_id are stored only; no lookup happens in this class.
     */
    private int c_id;
    private int id;
    /**
     * status is a raw integer code with no named constants here.
     */
    private int status;
    /**
     * Space-separated text that getAddressList breaks into parts.
     */
    private String address;
    /**
     * Contact name and telephone are plain strings with no format checks.
     */
    private String con_name;
    private String con_tel;
    /**
     * Latitude and longitude are strings, so callers must parse them before any numeric use.
     */
    private String latitude;
    private String longitude;
    /**
     * May be null until set; getGoods returns this same list reference.
     */
    private List<GoodsEntity> goods;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Splits the address on single spaces and returns null, not an empty array, when the address
     * is null or empty. For example, "A B  C" gives ["A","B","","C"] because the double space
     * yields an empty element, while String.split drops trailing empty parts.
     */
    public String [] getAddressList() {
        if(!TextUtils.isEmpty(address)) {
            return address.split(" ");
        }
        return null;
    }

    public void setCon_name(String con_name) {
        this.con_name = con_name;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAdd_id(int add_id) {
        this.add_id = add_id;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setCon_tel(String con_tel) {
        this.con_tel = con_tel;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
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

    /**
     * Returns the raw address; use getAddressList for the split form.
     */
    public String getAddress() {
        return address;
    }

    public String getCon_name() {
        return con_name;
    }

    public int getType_id() {
        return type_id;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public String getRemark() {
        return remark;
    }

    public int getAdd_id() {
        return add_id;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getCon_tel() {
        return con_tel;
    }

    public String getPayType() {
        return payType;
    }

    public int getC_id() {
        return c_id;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * One ordered item with image, string price, num, remark, title, detail_pictures, class_name
     * and content, with plain accessors only.
     */
    public static class GoodsEntity {

        private String image;
        /**
         * Price is a string, so multiplying it by num needs parsing first.
         */
        private String price;
        private int num;
        private String remark;
        private String title;
        /**
         * Held as a single string, not a list.
         */
        private String detail_pictures;


        private String class_name;
        private String content;

        public void setImage(String image) {
            this.image = image;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDetail_pictures(String detail_pictures) {
            this.detail_pictures = detail_pictures;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public String getRemark() {
            return remark;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail_pictures() {
            return detail_pictures;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getContent() {
            return content;
        }
    }
}
