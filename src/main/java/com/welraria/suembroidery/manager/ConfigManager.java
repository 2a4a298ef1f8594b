/*
 * Caches server-provided global configuration in an MMKV store named config_info. It holds share
 * info for day signs and articles, HTML settings and avatar settings, each as JSON under its own
 * key. requestGlobalConfig fetches the config and hands it to putGlobalConfigInfo, which writes
 * only the sections present; the getters parse them back. The same store keeps a first-agreement
 * flag, and one lazily created instance is shared.
 */
package com.welraria.suembroidery.manager;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welraria.suembroidery.component.OkGoController;
import com.welraria.suembroidery.observer.SimpleObserver;
import com.welraria.suembroidery.request.impl.OtherRequest;
import com.welraria.suembroidery.response.ConfigResponse;
import com.welraria.suembroidery.response.model.GlobalConfigAvatarInfo;
import com.welraria.suembroidery.response.model.GlobalConfigHtmlInfo;
import com.welraria.suembroidery.response.model.GlobalConfigInfo;
import com.welraria.suembroidery.response.model.GlobalShareInfo;
import com.welraria.suembroidery.response.model.ShareInfo;
import com.welraria.suembroidery.utils.GsonUtils;
import com.tencent.mmkv.MMKV;

public class ConfigManager {
    private final MMKV mMMKV;
    private static ConfigManager mInstance;
    /**
     * In-memory copy of the default avatar url, filled the first time the stored avatar info
     * yields one.
     */
    private String mDefaultAvatarUrl;

    private ConfigManager() {
        mMMKV = MMKV.mmkvWithID("config_info");
    }

    public static ConfigManager getInstance() {
        synchronized (ConfigManager.class) {
            if (mInstance == null) {
                mInstance = new ConfigManager();
            }
        }
        return mInstance;
    }

    /**
     * Only the success path writes anything, so a failed request leaves the previously cached
     * values in place.
     */
    public void requestGlobalConfig() {
        OkGoController.get(OtherRequest.class)
                .requestGlobalConfig()
                .subscribe(new SimpleObserver<ConfigResponse>() {
                    @Override
                    public void onNextResponse(@NonNull ConfigResponse response) {
                        ConfigManager.this.putGlobalConfigInfo(response.getData());
                    }
                });
    }

    /**
     * configInfo must not be null. Each section is written only when present, so a response
     * lacking a section keeps the one cached earlier.
     */
    public void putGlobalConfigInfo(final GlobalConfigInfo configInfo) {
        final GlobalShareInfo shareInfo = configInfo.getShare();
        if (shareInfo != null) {
            if (shareInfo.getDaysign() != null) {
                putDaySignShareInfo(shareInfo.getDaysign());
            }
            if (shareInfo.getArticle() != null) {
                putArticleShareInfo(shareInfo.getArticle());
            }
        }
        if (configInfo.getHtml() != null) {
            putConfigHtmlInfo(configInfo.getHtml());
        }
        if (configInfo.getAvatar() != null) {
            putConfigAvatarInfo(configInfo.getAvatar());
        }
    }

    public void putDaySignShareInfo(final ShareInfo shareInfo) {
        mMMKV.putString("daysign_share_info", GsonUtils.toJson(shareInfo));
    }

    public ShareInfo getDaySignShareInfo() {
        return GsonUtils.fromJson(mMMKV.getString("daysign_share_info", ""), ShareInfo.class);
    }

    public void putArticleShareInfo(final ShareInfo shareInfo) {
        mMMKV.putString("article_share_info", GsonUtils.toJson(shareInfo));
    }

    /**
     * The id is appended with no separator: a stored url U and article 42 give U42. The change is
     * made on a freshly parsed copy, so the stored JSON stays unchanged.
     */
    @Deprecated
    public ShareInfo getArticleShareInfo(long articleId) {
        final ShareInfo shareInfo = GsonUtils.fromJson(mMMKV.getString("article_share_info", ""), ShareInfo.class);
        if (shareInfo != null) {
            shareInfo.setUrl(shareInfo.getUrl() + String.valueOf(articleId));
        }
        return shareInfo;
    }

    public void putConfigHtmlInfo(final GlobalConfigHtmlInfo htmlInfo) {
        mMMKV.putString("config_html_info", GsonUtils.toJson(htmlInfo));
    }

    public GlobalConfigHtmlInfo getConfigHtmlInfo() {
        return GsonUtils.fromJson(mMMKV.getString("config_html_info", ""), GlobalConfigHtmlInfo.class);
    }

    public void putConfigAvatarInfo(final GlobalConfigAvatarInfo avatarInfo) {
        mMMKV.putString("config_avatar_info", GsonUtils.toJson(avatarInfo));
    }

    public GlobalConfigAvatarInfo getConfigAvatarInfo() {
        return GsonUtils.fromJson(mMMKV.getString("config_avatar_info", ""), GlobalConfigAvatarInfo.class);
    }

    /**
     * Once set, the field is returned even if later config brings new avatar info, because the
     * store is read again only while the field is empty.
     */
    public String getDefaultAvatarUrl() {
        if (TextUtils.isEmpty(mDefaultAvatarUrl)) {
            GlobalConfigAvatarInfo configAvatarInfo = getConfigAvatarInfo();
            if (configAvatarInfo != null) {
                mDefaultAvatarUrl = configAvatarInfo.getAvatar_thumbnail_url();
            }
        }
        return mDefaultAvatarUrl;
    }

    /**
     * Stores false to mark the agreement as accepted; isFirstAgreement reports true until this has
     * been called.
     */
    public void putFirstAgreement() {
        mMMKV.putBoolean("is_first_agreement", false);
    }

    public boolean isFirstAgreement() {
        return mMMKV.getBoolean("is_first_agreement", true);
    }
}
