package com.welraria.suembroidery.utils;

public class ChineseUtils {

    /**
     * Length in which a Chinese (non-ASCII) character counts as 1 and an ASCII character as 0.5.
     */
    public static double getGBKLength(String text) {
        return getDoubleWidthLength(text) / 2.0;
    }

    /**
     * Length in which a non-ASCII character counts as 2 and an ASCII character as 1.
     */
    public static int getDoubleWidthLength(CharSequence text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
