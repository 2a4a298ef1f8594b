/*
 * Builds a full-screen, white, clickable vertical stack that centres an error message, with an
 * optional icon drawn above its text, and below it a line with the retry label in the primary
 * colour.
 */
package com.welraria.suembroidery.widget.view.template;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welraria.suembroidery.R;

/**
 * An error message over the content, with an optional icon and a hint that a tap retries.
 */
public class ErrorMessageLayout {

    public static View createMatch(Context context, Drawable icon, CharSequence message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Marking the layout clickable makes it take every touch, so the content it is laid over
        // receives none while the error shows.
        layout.setClickable(true);
        layout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The icon goes in the top slot, so it draws above the message; a null icon leaves the
        // message with no drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        textView.setText(message);
        textView.setTextColor(context.getResources().getColor(R.color.colorBaseTitle));
        layout.addView(textView);
        TextView retry = new TextView(context);
        retry.setGravity(Gravity.CENTER);
        retry.setText(R.string.label_retry);
        retry.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        layout.addView(retry);
        // Both dimensions are MATCH_PARENT, so the layout fills whatever parent it is added to and
        // hides that parent's content.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
