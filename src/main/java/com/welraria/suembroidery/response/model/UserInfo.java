/*
 * Serializable user record. Every profile field that ProfileParams.create reads has a setter, as
 * does phone. ProfileParams.create copies nickname, avatar, sex, birthday and the three place
 * fields into an update body. id and avatar_url have getters only.
 */
package com.welraria.suembroidery.response.model;

import java.io.Serializable;

/**
 * A user. sex is 1 for male and 2 for female; birthday is in seconds, 0 when unset; avatar is the
 * stored object key and avatar_url the address to show.
 */
public class UserInfo implements Serializable {
    private long id;
    private String nickname;
    private String avatar_url;
    private String avatar;
    private int sex;
    private long birthday;
    private String phone;
    private String province;
    private String city;
    private String area;

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * avatar and avatar_url are separate fields: setting a new object key here leaves avatar_url
     * holding the old address.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * This is in seconds, not milliseconds. DateUtils.millisecond turns it into milliseconds for
     * DateUtils.format.
     */
    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * ProfileParams.create does not copy phone, so setting it changes no profile update body.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
