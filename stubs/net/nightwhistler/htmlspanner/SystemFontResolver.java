/*
 * Stand-in for HtmlSpanner (not served): the system's default font.
 */
package net.nightwhistler.htmlspanner;

import android.graphics.Typeface;

public class SystemFontResolver implements FontResolver {

    @Override
    public FontFamily getDefaultFont() {
        return new FontFamily(Typeface.DEFAULT);
    }
}
