/*
 * Records analytics events through Umeng's MobclickAgent, with one fixed event id per user action.
 * Each event uses the application context from MainApplication, so the object keeps no state of
 * its own.
 */
package com.welraria.suembroidery.manager

import com.welraria.suembroidery.MainApplication
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * @Description:  Umeng Statistics Manger
 */
object StatisticsManager {

    //登录按钮点击统计
    fun clickLogin(shareMedia: SHARE_MEDIA?) {
        // Every login click counts once under login_num and then once under exactly one method
        // event. WEIXIN, SINA and QQ log their own event and return early, while null or any other
        // platform falls through to login_phone_num. For example, QQ logs login_num and
        // login_qq_num, and null logs login_num and login_phone_num.
        MobclickAgent.onEvent(MainApplication.getContext(), "login_num")
        if (shareMedia != null) {
            when (shareMedia) {
                SHARE_MEDIA.WEIXIN -> {
                    MobclickAgent.onEvent(MainApplication.getContext(), "login_wechat_num")
                    return
                }
                SHARE_MEDIA.SINA -> {
                    MobclickAgent.onEvent(MainApplication.getContext(), "login_weibo_num")
                    return
                }
                SHARE_MEDIA.QQ -> {
                    MobclickAgent.onEvent(MainApplication.getContext(), "login_qq_num")
                    return
                }
                else -> {
                }
            }
        }
        MobclickAgent.onEvent(MainApplication.getContext(), "login_phone_num")
    }

    //评论统计
    fun clickComment() {
        MobclickAgent.onEvent(MainApplication.getContext(), "comment_num")
    }

    //点赞统计
    fun clickLike() {
        MobclickAgent.onEvent(MainApplication.getContext(), "like_num")
    }

    //评论点赞统计
    fun clickCommentLike() {
        MobclickAgent.onEvent(MainApplication.getContext(), "comment_like_num")
    }

    //收藏统计
    fun clickCollect() {
        MobclickAgent.onEvent(MainApplication.getContext(), "collect_num")
    }

    //主页按钮点击统计
    fun clickHomeButton() {
        MobclickAgent.onEvent(MainApplication.getContext(), "click_button_num")
    }

    //日签统计
    fun clickDailyAnecdotes() {
        MobclickAgent.onEvent(MainApplication.getContext(), "daily_anecdotes_num")
    }

    //热选统计
    fun clickHotSelection() {
        MobclickAgent.onEvent(MainApplication.getContext(), "hot_selection_num")
    }

    //保存统计
    fun clickSave() {
        MobclickAgent.onEvent(MainApplication.getContext(), "save_num")
    }
}
