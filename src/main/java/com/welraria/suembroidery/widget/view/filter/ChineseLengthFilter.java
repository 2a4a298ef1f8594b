/*
 * An input filter that limits length in width units. It measures whole strings with
 * ChineseUtils.getDoubleWidthLength, and when it trims, it counts each char below 0x80 as one unit
 * and each other char as two.
 */
package com.welraria.suembroidery.widget.view.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.welraria.suembroidery.utils.ChineseUtils;

/**
 * Limits a text's length, a Chinese character counting as two and any other as one.
 */
public class ChineseLengthFilter implements InputFilter {
    private final int mMax;

    public ChineseLengthFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Budget left is the maximum minus the width of dest without the span being replaced. For
        // example, max 10 with dest width 8, of which 2 are replaced, gives keep = 4.
        int keep = mMax - (ChineseUtils.getDoubleWidthLength(dest) - ChineseUtils.getDoubleWidthLength(dest.subSequence(dstart, dend)));
        if (keep >= ChineseUtils.getDoubleWidthLength(source.subSequence(start, end))) {
            // Returning null tells Android to accept the source unchanged.
            return null;
        }
        int i = start;
        while (i < end) {
            // The loop stops at the first char that does not fit. With keep 3 and source "a中中" it
            // returns "a中"; if nothing fits, the empty result rejects the input.
            int width = source.charAt(i) < 0x80 ? 1 : 2;
            if (keep < width) {
                break;
            }
            keep -= width;
            i++;
        }
        return source.subSequence(start, i);
    }
}
