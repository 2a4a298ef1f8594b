/*
 * Scroll listener that reports a position after every scroll step: the first entry in the helper's
 * list of visible items. A subclass can use it to follow which entry is currently shown. The
 * helper measures whole item views. onScrolled queries it on each scroll event and passes that
 * position to onVisibleScrolled.
 */
package com.welraria.suembroidery.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dyhdyh.helper.recyclerview.viewvisible.AbstractViewVisibleScrollListener;
import com.dyhdyh.helper.recyclerview.viewvisible.RecyclerViewVisibleHelper;
import com.dyhdyh.helper.recyclerview.viewvisible.ViewVisibleInfo;

import java.util.List;

public abstract class DaySignVisibleScrollListener extends AbstractViewVisibleScrollListener {

    public DaySignVisibleScrollListener() {
        super(new RecyclerViewVisibleHelper.ViewVisibleCallback() {
            @Override
            public View getItemTargetView(View itemView) {
                // Returning the item view itself means visibility is judged on the full row rather
                // than on a child view.
                return itemView;
            }
        });
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The superclass handles the event first; only then is the visible list read from mHelper.
        super.onScrolled(recyclerView, dx, dy);

        final List<ViewVisibleInfo> visibleInfoList = mHelper.getLocalVisibleInfo(recyclerView);
        // A null or empty list, for example when nothing is laid out, skips the callback for this
        // scroll step.
        if (visibleInfoList != null && !visibleInfoList.isEmpty()) {
            final ViewVisibleInfo visibleInfo = visibleInfoList.get(0);
            if (visibleInfo != null) {
                onVisibleScrolled(visibleInfo.getPosition());
            }
        }
    }

    public abstract void onVisibleScrolled(int position);
}
