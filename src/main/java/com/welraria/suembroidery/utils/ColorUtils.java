package com.welraria.suembroidery.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

public class ColorUtils {

    /**
     * Parses "#RRGGBB" or "#AARRGGBB", with or without the '#'; anything else gives grey.
     */
    @ColorInt
    public static int parseColorString(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException ignore) {
            }
        }
        return Color.GRAY;
    }
}
