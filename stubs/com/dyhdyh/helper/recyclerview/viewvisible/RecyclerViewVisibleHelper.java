/*
 * Stand-in for the dyhdyh RecyclerViewHelper library (not served): finds the items of a RecyclerView
 * that show, the most visible first.
 */
package com.dyhdyh.helper.recyclerview.viewvisible;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecyclerViewVisibleHelper {
    private final ViewVisibleCallback mCallback;

    public RecyclerViewVisibleHelper(ViewVisibleCallback callback) {
        mCallback = callback;
    }

    public List<ViewVisibleInfo> getLocalVisibleInfo(RecyclerView recyclerView) {
        List<ViewVisibleInfo> list = new ArrayList<>();
        Rect rect = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            View target = mCallback.getItemTargetView(itemView);
            int position = recyclerView.getChildAdapterPosition(itemView);
            if (target == null || position == RecyclerView.NO_POSITION || !target.getLocalVisibleRect(rect)) {
                continue;
            }
            float area = (float) target.getWidth() * target.getHeight();
            list.add(new ViewVisibleInfo(position, area <= 0 ? 0 : rect.width() * rect.height() / area));
        }
        Collections.sort(list, new Comparator<ViewVisibleInfo>() {
            @Override
            public int compare(ViewVisibleInfo a, ViewVisibleInfo b) {
                return Float.compare(b.getVisiblePercent(), a.getVisiblePercent());
            }
        });
        return list;
    }

    public interface ViewVisibleCallback {
        View getItemTargetView(View itemView);
    }
}
