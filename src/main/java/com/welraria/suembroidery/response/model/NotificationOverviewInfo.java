/*
 * Unread counters for three notification categories: comments, likes and system messages. Each is
 * an int read by JSON key, and defaults to 0 when the server omits it. Nothing here adds the
 * counters up or checks them.
 */
package com.welraria.suembroidery.response.model;

public class NotificationOverviewInfo {
    private int comment_unread;
    private int like_unread;
    private int system_unread;

    public int getComment_unread() {
        return comment_unread;
    }

    public void setComment_unread(int comment_unread) {
        this.comment_unread = comment_unread;
    }

    public int getLike_unread() {
        return like_unread;
    }

    public void setLike_unread(int like_unread) {
        this.like_unread = like_unread;
    }

    public int getSystem_unread() {
        return system_unread;
    }

    public void setSystem_unread(int system_unread) {
        this.system_unread = system_unread;
    }
}
