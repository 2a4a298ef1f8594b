/*
 * Lets IdPagingHelper reach the adapter whose last item gives the next cursor id; the adapter may
 * be null.
 */
package com.welraria.suembroidery.helper.paging;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.dyhdyh.adapters.BaseRecyclerAdapter;

public interface IdPagingAdapterCallback<T,VH extends RecyclerView.ViewHolder> {

    @Nullable
    BaseRecyclerAdapter<T,VH> getAdapter();
}
