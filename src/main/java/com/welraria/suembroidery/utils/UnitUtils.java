package com.welraria.suembroidery.utils;

import java.util.Locale;

public class UnitUtils {

    /**
     * A count for display: as it is below 10000, else in units of 10000 with one decimal, as
     * "1.2w"; null is "0".
     */
    public static CharSequence getSupportUnitCompat(Long count) {
        if (count == null) {
            return "0";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        String text = String.format(Locale.ROOT, "%.1f", Math.floor(count / 1000.0) / 10.0);
        return (text.endsWith(".0") ? text.substring(0, text.length() - 2) : text) + "w";
    }
}
