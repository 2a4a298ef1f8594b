package com.welraria.suembroidery.response.model;

/**
 * Payload of login and user info: the user, the token (login only) and whether the account is new.
 */
public class UserInfoModel {
    private UserInfo user;
    private UserToken token;
    private boolean is_new;

    public UserInfo getUser() {
        return user;
    }

    public UserToken getToken() {
        return token;
    }

    public boolean isIs_new() {
        return is_new;
    }
}
