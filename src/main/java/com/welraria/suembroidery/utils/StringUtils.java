package com.welraria.suembroidery.utils;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.welraria.suembroidery.MainApplication;

public class StringUtils {

    /**
     * The first of the texts that is not empty; null when all are.
     */
    public static String getNotEmptyString(String... texts) {
        for (String text : texts) {
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }

    public static String format(@StringRes int formatRes, Object... args) {
        return MainApplication.getRes().getString(formatRes, args);
    }
}
