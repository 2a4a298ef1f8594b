package com.welraria.suembroidery.widget.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays out the day-sign feed, one page per day.
 */
public class DaySignLayoutManager extends LinearLayoutManager {

    public DaySignLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
