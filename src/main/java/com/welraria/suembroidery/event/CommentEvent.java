/*
 * Wraps a single CommentItem, replaceable through its setter, as a plain event object for passing
 * a comment along.
 */
package com.welraria.suembroidery.event;

import com.welraria.suembroidery.response.model.CommentItem;

public class CommentEvent {

    private CommentItem commentItem;

    public CommentEvent(CommentItem commentItem) {
        this.commentItem = commentItem;
    }

    public CommentItem getCommentItem() {
        return commentItem;
    }

    public void setCommentItem(CommentItem commentItem) {
        this.commentItem = commentItem;
    }
}
