/*
 * Describes one selectable option, holding a label string resource, an icon drawable resource, and
 * either a Umeng share target or a free-form type string. Which of the two is set depends on the
 * constructor used.
 */
package com.welraria.suembroidery.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class OptionItem {

    public static final int LABEL_EMPTY_RES = 0;

    public static final int LABEL_GONE_RES = -1;

    private String optionType;

    private SHARE_MEDIA shareMedia;
    @StringRes
    private int labelRes;
    @DrawableRes
    private int iconRes;

    public OptionItem(SHARE_MEDIA shareMedia, @StringRes int labelRes, @DrawableRes int iconRes) {
        this.shareMedia = shareMedia;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    public OptionItem(String optionType, int labelRes, int iconRes) {
        this.optionType = optionType;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    /**
     * Matches by optionType only. Items built with the SHARE_MEDIA constructor have a null type
     * and never match, and an empty list returns false. A null optionType argument throws
     * NullPointerException once the list has any item.
     */
    public static boolean contains(String optionType, List<OptionItem> optionItems) {
        for (OptionItem optionItem : optionItems) {
            if (optionType.equals(optionItem.optionType)) {
                return true;
            }
        }
        return false;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public void setLabelRes(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }
}
