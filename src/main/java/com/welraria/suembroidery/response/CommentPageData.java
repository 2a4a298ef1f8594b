/*
 * Payload for one page of comments. It holds a plain list of hot comments and a paged block of the
 * latest ones. Gson fills each field by its JSON key, and leaves it null when that key is absent.
 */
package com.welraria.suembroidery.response;

import com.welraria.suembroidery.response.model.CommentItem;
import com.welraria.suembroidery.response.model.PagingData;

import java.util.List;

public class CommentPageData {
    private List<CommentItem> hot;
    private PagingData<CommentItem> latest;

    public List<CommentItem> getHot() {
        return hot;
    }

    public void setHot(List<CommentItem> hot) {
        this.hot = hot;
    }

    public PagingData<CommentItem> getLatest() {
        return latest;
    }

    public void setLatest(PagingData<CommentItem> latest) {
        this.latest = latest;
    }
}
