package com.welraria.suembroidery.response.model;

/**
 * A special topic: its cover and the route it opens.
 */
public class SpecialTopicInfo {
    private long id;
    private String cover_thumbnail_url;
    private String route;

    public long getId() {
        return id;
    }

    public String getCover_thumbnail_url() {
        return cover_thumbnail_url;
    }

    public String getRoute() {
        return route;
    }
}
