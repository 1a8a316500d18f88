package zzw.library.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The response envelope for endpoints whose payload is a single value: a numeric code, a message
 * and a T.
 */
public class RowsWrapper<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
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
    private T data;
}
