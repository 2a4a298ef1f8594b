package com.welraria.suembroidery.response.model;

import java.io.Serializable;

/**
 * Cover of a media file; width and height are 0 when unknown.
 */
public class FileInfo implements Serializable {
    private String cover_url;
    private String cover_thumbnail_url;
    private int width;
    private int height;

    public String getCover_url() {
        return cover_url;
    }

    public String getCover_thumbnail_url() {
        return cover_thumbnail_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
