/*
 * Stand-in for OkGo (not served): a non-2xx HTTP answer.
 */
package com.lzy.okgo.exception;

public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
