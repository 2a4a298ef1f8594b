/*
 * Share settings, with one ShareInfo for articles and one for day signs; each is null when its key
 * is missing.
 */
package com.welraria.suembroidery.response.model;

public class GlobalShareInfo {
    private ShareInfo article;
    private ShareInfo daysign;

    public ShareInfo getDaysign() {
        return daysign;
    }

    public void setDaysign(ShareInfo daysign) {
        this.daysign = daysign;
    }

    public ShareInfo getArticle() {
        return article;
    }

    public void setArticle(ShareInfo article) {
        this.article = article;
    }
}
