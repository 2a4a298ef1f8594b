/*
 * Stand-in for HtmlSpanner (not served): a font family's default typeface.
 */
package net.nightwhistler.htmlspanner;

import android.graphics.Typeface;

public class FontFamily {
    private Typeface mDefaultTypeface;

    public FontFamily(Typeface defaultTypeface) {
        mDefaultTypeface = defaultTypeface;
    }

    public Typeface getDefaultTypeface() {
        return mDefaultTypeface;
    }

    public void setDefaultTypeface(Typeface typeface) {
        mDefaultTypeface = typeface;
    }
}
