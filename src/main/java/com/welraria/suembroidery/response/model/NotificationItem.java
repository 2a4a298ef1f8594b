/*
 * One notification as parsed from JSON. It holds the ids of the notification and its recipient, a
 * type string, a route string, a timestamp, the acting user and a nested data object. Gson fills
 * fields by key and leaves them null or 0 when absent. The type and route stay raw strings;
 * nothing here interprets them.
 */
package com.welraria.suembroidery.response.model;

public class NotificationItem {

    private String route;
    private long id;
    private long to_uid;
    private NotificationItemData data;
    /**
     * Kept as the server's string; this class defines no set of allowed values.
     */
    private String notify_type;
    /**
     * A long number taken as parsed; this class applies no unit or conversion.
     */
    private long notify_at;

    /**
     * The user tied to the notification, nested as a UserInfo; null when the key is absent.
     */
    private UserInfo user;

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(long to_uid) {
        this.to_uid = to_uid;
    }

    public NotificationItemData getData() {
        return data;
    }

    public void setData(NotificationItemData data) {
        this.data = data;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public long getNotify_at() {
        return notify_at;
    }

    public void setNotify_at(long notify_at) {
        this.notify_at = notify_at;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
