package com.welraria.suembroidery.response.model;

/**
 * The default avatar of users without one.
 */
public class GlobalConfigAvatarInfo {
    private String avatar_thumbnail_url;

    public String getAvatar_thumbnail_url() {
        return avatar_thumbnail_url;
    }
}
