/*
 * Preconfigures the string-tab line adapter from dimension resources: title padding, a horizontal
 * indicator offset with no vertical offset, and a corner radius.
 */
package com.welraria.suembroidery.widget.navigator;

import android.content.Context;

import com.welraria.suembroidery.R;

public class SimpleLineNavigatorAdapter extends LineNavigatorAdapter {

    public SimpleLineNavigatorAdapter(Context context, String... titles) {
        super(titles);
        setPadding(context.getResources().getDimensionPixelSize(R.dimen.padding_vertical_indicator),
                context.getResources().getDimensionPixelSize(R.dimen.padding_horizontal_indicator));
        setOffset(context.getResources().getDimensionPixelSize(R.dimen.offset_x_indicator), 0);
        // The radius comes from the line-height dimension, but the line height itself stays unset,
        // so the indicator keeps its default height.
        setLineRadius(context.getResources().getDimensionPixelSize(R.dimen.height_line_indicator));
    }
}
