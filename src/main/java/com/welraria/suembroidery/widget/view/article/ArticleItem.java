package com.welraria.suembroidery.widget.view.article;

import java.io.Serializable;
import java.util.List;

/**
 * One block of an article. Its type is one of the TYPE_ values; any other type is a paragraph of
 * html. width and height are in dp (0 when unknown) and duration in milliseconds.
 */
public class ArticleItem implements Serializable {
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_H2 = "h2";
    public static final String TYPE_H3 = "h3";
    public static final String TYPE_REFERENCE = "blockquote";
    public static final String TYPE_ORDERED_LIST = "ol";
    public static final String TYPE_UNORDERED_LIST = "ul";
    public static final String TYPE_BR = "br";
    public static final String TYPE_HR = "hr";

    private String type;
    private String html;
    private String file_url;
    private String file_thumbnail_url;
    private String cover_url;
    private String description;
    private int width;
    private int height;
    private long duration;
    private Boolean is_wrap_width;
    private Boolean is_need_margin;
    private List<String> list_text;

    /**
     * Whether type is one of types, ignoring case; a null type is none of them.
     */
    public static boolean equals(String type, String... types) {
        if (type != null) {
            for (String t : types) {
                if (type.equalsIgnoreCase(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getType() {
        return type;
    }

    public String getHtml() {
        return html;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFile_thumbnail_url() {
        return file_thumbnail_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getDescription() {
        return description;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public Boolean getIs_wrap_width() {
        return is_wrap_width;
    }

    public Boolean getIs_need_margin() {
        return is_need_margin;
    }

    public List<String> getList_text() {
        return list_text;
    }
}
