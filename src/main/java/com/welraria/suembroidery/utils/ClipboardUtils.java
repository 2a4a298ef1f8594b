/*
 * Puts text on the system clipboard as a plain-text clip with no label, using the application
 * context. It does nothing when the clipboard service is not available.
 */
package com.welraria.suembroidery.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.welraria.suembroidery.MainApplication;

public class ClipboardUtils {

    public static void copyText(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) MainApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
