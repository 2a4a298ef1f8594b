/*
 * Stand-in for HtmlTextView (not served): renders HTML with the platform's Html parser in the font
 * of a FontResolver and hands link taps to an OnClickUrlListener.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import net.nightwhistler.htmlspanner.FontResolver;
import net.nightwhistler.htmlspanner.handlers.listeners.OnClickUrlListener;

public class HtmlTextView extends TextView {
    private OnClickUrlListener mOnClickUrlListener;

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnClickUrlListener(OnClickUrlListener listener) {
        mOnClickUrlListener = listener;
    }

    public void setHtml(String html) {
        setHtml(html, null);
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        setHtml(html, null, imageGetter);
    }

    public void setHtml(String html, FontResolver fontResolver, Html.ImageGetter imageGetter) {
        if (fontResolver != null) {
            setTypeface(fontResolver.getDefaultFont().getDefaultTypeface());
        }
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mOnClickUrlListener == null || !mOnClickUrlListener.onClickUrl(widget, span.getURL())) {
                        span.onClick(widget);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
