package com.welraria.suembroidery.response;

/**
 * The envelope of every API answer: code, message, succeed and the payload in data. Field names
 * are the JSON keys.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private boolean succeed;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
