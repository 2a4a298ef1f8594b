/*
 * Built through the two create factories. One fills the phone, nation code and SMS code; the other
 * fills the platform account fields. device_id and device_token are set afterwards through their
 * setters, and any field not filled stays null.
 */
package com.welraria.suembroidery.request.params;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;
import java.util.Map;

/**
 * Body of user/login and user/account/bind: a phone with its SMS code, or a platform account from
 * the platform sign-in's data (uid, name, iconurl, gender). Unset fields are left out.
 */
public class LoginParams {
    private String phone;
    /**
     * An Integer rather than an int, so it stays null for platform logins instead of holding 0.
     */
    private Integer nation_code;
    private String code;
    private String platform;
    private String uid;
    private String nickname;
    private String avatar_url;
    private String gender;
    private String device_id;
    private String device_token;

    public static LoginParams create(String phone, int nationCode, String code) {
        LoginParams params = new LoginParams();
        params.phone = phone;
        params.nation_code = nationCode;
        params.code = code;
        return params;
    }

    public static LoginParams create(SHARE_MEDIA shareMedia, Map<String, String> data) {
        LoginParams params = new LoginParams();
        // Lower-cases the enum constant's name; for example, SHARE_MEDIA.WEIXIN gives "weixin".
        // Locale.ROOT keeps the result the same under locales such as Turkish, where lower-casing
        // "I" gives a different letter.
        params.platform = shareMedia.name().toLowerCase(Locale.ROOT);
        // Map.get returns null for a missing key, which leaves that field unset.
        params.uid = data.get("uid");
        params.nickname = data.get("name");
        params.avatar_url = data.get("iconurl");
        params.gender = data.get("gender");
        return params;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
