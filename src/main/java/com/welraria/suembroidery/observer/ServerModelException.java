/*
 * Exception carrying a failed server response's message as its own message, plus the response code
 * and success flag, so error handling can branch on the code.
 */
package com.welraria.suembroidery.observer;

import com.welraria.suembroidery.response.BaseResponse;

public class ServerModelException extends Exception {
    private int code;
    private boolean succeed;
    public ServerModelException(BaseResponse data) {
        super(data.getMessage());
        this.code = data.getCode();
        this.succeed = data.isSucceed();
    }

    public int getCode() {
        return code;
    }


    public boolean isSucceed() {
        return succeed;
    }
}
