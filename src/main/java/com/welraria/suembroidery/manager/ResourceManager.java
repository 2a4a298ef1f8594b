/*
 * Loads the app-wide font from a bundled asset on first use and returns that same Typeface
 * afterwards.
 */
package com.welraria.suembroidery.manager;

import android.graphics.Typeface;

import com.welraria.suembroidery.MainApplication;

public class ResourceManager {
    private static Typeface mGlobalFontFamily;

    public static Typeface getGlobalFont() {
        // Needs MainApplication to provide a context by the time the font is first requested.
        if (mGlobalFontFamily == null) {
            mGlobalFontFamily = Typeface.createFromAsset(MainApplication.getContext().getAssets(), "fang_zheng_qing_ke_ben_yue_song.ttf");
        }
        return mGlobalFontFamily;
    }
}
