/*
 * An ImageSpan that draws the given drawable bottom-aligned, with the drawable's bounds forced to
 * a square of the size_edit_emoji dimension.
 */
package com.welraria.suembroidery.widget.view.emoji;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.welraria.suembroidery.R;

public class EmojiSpan extends ImageSpan {

    public EmojiSpan(Resources resources, Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
        int emojiSize = resources.getDimensionPixelSize(R.dimen.size_edit_emoji);
        drawable.setBounds(0, 0, emojiSize, emojiSize);
    }
}
