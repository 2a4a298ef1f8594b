/*
 * One comment as parsed from JSON. Field names match the JSON keys exactly, which is why the
 * accessors keep underscores. Gson leaves numeric fields at 0 when their key is missing and object
 * fields at null. The class is Serializable so it can travel through Intents or Bundles. Writing
 * it out succeeds only if the nested UserInfo is serializable as well.
 */
package com.welraria.suembroidery.response.model;

import java.io.Serializable;

/**
 * The id fields link this comment to its day sign, its root comment and the comment and user it
 * replies to. With these, replies can be grouped under a thread without extra lookups.
 */
public class CommentItem implements Serializable {
    /**
     * id
     */
    private long id;
    /**
     * 日签id
     */
    private long daysign_id;
    /**
     * 用户id
     */
    private long uid;
    /**
     * 根节点评论id
     */
    private long root_comment_id;
    /**
     * 回复的评论id
     */
    private long to_comment_id;
    /**
     * 回复的用户id
     */
    private long to_uid;
    /**
     * 点赞数
     */
    private long like_count;
    /**
     * 回复数
     */
    private long reply_count;

    private String content;
    /**
     * The author's profile as a nested object; null when the JSON omits it.
     */
    private UserInfo owner;


    /**
     * The replied-to comment is nested as a full CommentItem, so the structure can recurse. It is
     * null for a top-level comment or whenever the key is absent.
     */
    private CommentItem to_comment;
    /**
     * Whether the current user has liked this comment; false when the key is absent.
     */
    private boolean is_like;
    private long created_at ;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDaysign_id() {
        return daysign_id;
    }

    public void setDaysign_id(long daysign_id) {
        this.daysign_id = daysign_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRoot_comment_id() {
        return root_comment_id;
    }

    public void setRoot_comment_id(long root_comment_id) {
        this.root_comment_id = root_comment_id;
    }

    public long getTo_comment_id() {
        return to_comment_id;
    }

    public void setTo_comment_id(long to_comment_id) {
        this.to_comment_id = to_comment_id;
    }

    public long getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(long to_uid) {
        this.to_uid = to_uid;
    }

    public long getLike_count() {
        return like_count;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public long getReply_count() {
        return reply_count;
    }

    public void setReply_count(long reply_count) {
        this.reply_count = reply_count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfo getOwner() {
        return owner;
    }

    public void setOwner(UserInfo owner) {
        this.owner = owner;
    }

    /**
     * Named isIs_like because the bean getter prefix is added to the field name as written.
     */
    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public CommentItem getTo_comment() {
        return to_comment;
    }

    /**
     * Serialization follows this reference, so a chain of nested replies is written out in full.
     */
    public void setTo_comment(CommentItem to_comment) {
        this.to_comment = to_comment;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
