/*
 * Adapter data observer that forwards whole-data changes, insertions and removals to an
 * EmptyDataObserverCallback so the caller can recheck the item count. A null callback makes it do
 * nothing. Item range changes and moves are not forwarded, since they leave the count unchanged.
 */
package com.welraria.suembroidery.observer;

import android.support.v7.widget.RecyclerView;

public class SimpleAdapterEmptyDataObserver extends RecyclerView.AdapterDataObserver {
    private EmptyDataObserverCallback mObserverCallback;

    public SimpleAdapterEmptyDataObserver(EmptyDataObserverCallback observerCallback) {
        this.mObserverCallback = observerCallback;
    }

    @Override
    public void onChanged() {
        if (mObserverCallback != null) {
            mObserverCallback.onItemCountChanged();
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (mObserverCallback != null) {
            mObserverCallback.onItemCountChanged();
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (mObserverCallback != null) {
            mObserverCallback.onItemCountChanged();
        }
    }
}
