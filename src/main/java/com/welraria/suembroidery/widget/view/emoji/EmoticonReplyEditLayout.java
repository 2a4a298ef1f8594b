/*
 * A variant of EmojiInputLayout that keeps all of its behaviour but inflates the
 * view_emoticon_reply_edit layout instead. That layout must provide the same view ids.
 */
package com.welraria.suembroidery.widget.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.welraria.suembroidery.R;

public class EmoticonReplyEditLayout extends EmojiInputLayout {

    public EmoticonReplyEditLayout(Context context) {
        super(context);
    }

    public EmoticonReplyEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_emoticon_reply_edit;
    }
}
