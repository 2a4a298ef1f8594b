/*
 * Top-level app configuration payload. It groups the html, avatar and share settings into separate
 * nested objects, each parsed from the JSON key of the same name. Any section the server omits
 * stays null, so callers must check before use.
 */
package com.welraria.suembroidery.response.model;

public class GlobalConfigInfo {
    private GlobalConfigHtmlInfo html;
    private GlobalConfigAvatarInfo avatar;
    private GlobalShareInfo share;

    public GlobalShareInfo getShare() {
        return share;
    }

    public void setShare(GlobalShareInfo share) {
        this.share = share;
    }

    public GlobalConfigHtmlInfo getHtml() {
        return html;
    }

    public void setHtml(GlobalConfigHtmlInfo html) {
        this.html = html;
    }

    public GlobalConfigAvatarInfo getAvatar() {
        return avatar;
    }

    public void setAvatar(GlobalConfigAvatarInfo avatar) {
        this.avatar = avatar;
    }
}
