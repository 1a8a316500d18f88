/*
 * Gson-mapped response envelope whose data field is a JSON array, with each element converted to
 * T, and the numeric code and message alongside.
 */
package zzw.library.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RowsWrapperList<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<T> getData() {
        return data;
    }

    public String getMsg() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<T> data;


}
