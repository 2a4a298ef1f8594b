/*
 * Builds a view that fills its parent and shows one centred message. The createMatch overloads
 * supply either the default empty-data text or a string resource. setIntercept returns this so it
 * can be chained after createMatch, and onTouchEvent returns its flag to decide whether the
 * gesture ends here.
 */
package com.welraria.suembroidery.widget.view.template;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welraria.suembroidery.R;

/**
 * Shown over a list with nothing in it. While it intercepts, touches stop here; otherwise they
 * reach the list below, so it can still be pulled to refresh.
 */
public class EmptyLayout extends FrameLayout {
    private boolean mIntercept = true;

    public EmptyLayout(Context context, CharSequence message) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(getResources().getColor(R.color.colorBaseText));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // MATCH_PARENT in both directions makes it cover the whole parent, so the text is centred
        // in that area. A parent may still replace these params when it adds the view.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static EmptyLayout createMatch(Context context) {
        return createMatch(context, R.string.message_empty_data);
    }

    public static EmptyLayout createMatch(Context context, @StringRes int message) {
        return new EmptyLayout(context, context.getText(message));
    }

    public EmptyLayout setIntercept(boolean intercept) {
        mIntercept = intercept;
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the down event and the rest of its gesture. Returning false
        // leaves the touch for the views beneath.
        return mIntercept;
    }
}
