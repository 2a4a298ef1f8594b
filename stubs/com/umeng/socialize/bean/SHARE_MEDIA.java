/*
 * Stand-in for Umeng share (com.umeng.socialize, not served): the share and sign-in platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, FACEBOOK, INSTAGRAM
}
