/*
 * Stand-in for boxing-impl (not served): a grid layout manager.
 */
package com.bilibili.boxing_impl.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class HackyGridLayoutManager extends GridLayoutManager {

    public HackyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
