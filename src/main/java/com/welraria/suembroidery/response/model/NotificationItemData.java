package com.welraria.suembroidery.response.model;

/**
 * Text of a notification: its title line and the text it refers to.
 */
public class NotificationItemData {
    private String content;
    private String origin;

    public String getContent() {
        return content;
    }

    public String getOrigin() {
        return origin;
    }
}
