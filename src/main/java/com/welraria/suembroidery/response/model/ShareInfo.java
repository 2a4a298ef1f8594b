/*
 * Serializable, so it can be put in an Intent or Bundle extra. url is the only field with a
 * setter; the others keep the values they were loaded with.
 */
package com.welraria.suembroidery.response.model;

import java.io.Serializable;

/**
 * What a link share sends.
 */
public class ShareInfo implements Serializable {
    private String title;
    private String message;
    private String icon_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
