/*
 * Stand-in for the dyhdyh RecyclerViewHelper library (not served): a scroll listener with a
 * RecyclerViewVisibleHelper for its subclasses.
 */
package com.dyhdyh.helper.recyclerview.viewvisible;

import android.support.v7.widget.RecyclerView;

public abstract class AbstractViewVisibleScrollListener extends RecyclerView.OnScrollListener {
    protected RecyclerViewVisibleHelper mHelper;

    public AbstractViewVisibleScrollListener(RecyclerViewVisibleHelper.ViewVisibleCallback callback) {
        mHelper = new RecyclerViewVisibleHelper(callback);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
