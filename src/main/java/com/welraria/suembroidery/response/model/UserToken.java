/*
 * Token pair from login. expires_at is in seconds, so it must be multiplied by 1000, for example
 * with DateUtils.millisecond, before comparing it with a time in milliseconds.
 */
package com.welraria.suembroidery.response.model;

/**
 * Access and refresh tokens; expires_at is in seconds.
 */
public class UserToken {
    private String access_token;
    private String refresh_token;
    private long expires_at;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_at() {
        return expires_at;
    }
}
