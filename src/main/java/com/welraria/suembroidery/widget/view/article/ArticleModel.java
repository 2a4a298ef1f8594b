/*
 * Holds one article as plain fields with getters only. Nothing in this class sets a field, so each
 * getter gives null or 0 until the object is filled from outside, for example by deserialization.
 */
package com.welraria.suembroidery.widget.view.article;

import com.welraria.suembroidery.response.model.FileInfo;
import com.welraria.suembroidery.response.model.ShareInfo;
import com.welraria.suembroidery.response.model.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * An article: its title, blocks and share data, and the cover, author and counts of its header.
 * created_at is in seconds.
 */
public class ArticleModel implements Serializable {
    private String title;
    /**
     * The blocks in reading order. This may be null, since no empty list is put in its place here,
     * so callers must check before they iterate.
     */
    private List<ArticleItem> content;
    private ShareInfo share;
    private String cover_url;
    private FileInfo cover_property;
    private long created_at;
    private long read_count;
    private String introduction;
    private UserInfo owner;

    public String getTitle() {
        return title;
    }

    public List<ArticleItem> getContent() {
        return content;
    }

    public ShareInfo getShare() {
        return share;
    }

    public String getCover_url() {
        return cover_url;
    }

    public FileInfo getCover_property() {
        return cover_property;
    }

    /**
     * This value is in seconds, so multiply it by 1000 before making a Date. For example,
     * 1600000000 becomes 1600000000000 ms.
     */
    public long getCreated_at() {
        return created_at;
    }

    public long getRead_count() {
        return read_count;
    }

    public String getIntroduction() {
        return introduction;
    }

    public UserInfo getOwner() {
        return owner;
    }
}
