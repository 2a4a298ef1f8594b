/*
 * Converts server times in seconds to milliseconds and formats times with the default locale. Each
 * format call builds its own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.welraria.suembroidery.utils;

import android.support.annotation.StringRes;

import com.welraria.suembroidery.MainApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Seconds to milliseconds; null is 0.
     */
    public static long millisecond(Long seconds) {
        // For example, 90 gives 90000. A null gives 0, which formats as the epoch.
        return seconds == null ? 0 : seconds * 1000;
    }

    public static String format(@StringRes int patternRes, long millis) {
        return format(MainApplication.getRes().getString(patternRes), millis);
    }

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Formats with java.util.Formatter date conversions, such as "%tb" for the month's short name.
     */
    public static String formatBySymbols(String format, long millis) {
        // millis is boxed to a Long, which the %t conversions read as milliseconds since the
        // epoch. A format string with no conversion simply ignores the extra argument.
        return String.format(Locale.getDefault(), format, millis);
    }
}
