package com.welraria.suembroidery.request.params;

import com.welraria.suembroidery.response.model.UserInfo;

/**
 * Body of a user/info update: the editable profile fields. avatar is an uploaded object key or the
 * value the server gave before; birthday is in seconds.
 */
public class ProfileParams {
    private String nickname;
    private String avatar;
    private int sex;
    private long birthday;
    private String province;
    private String city;
    private String area;

    public static ProfileParams create(UserInfo info) {
        ProfileParams params = new ProfileParams();
        params.nickname = info.getNickname();
        params.avatar = info.getAvatar();
        params.sex = info.getSex();
        params.birthday = info.getBirthday();
        params.province = info.getProvince();
        params.city = info.getCity();
        params.area = info.getArea();
        return params;
    }
}
