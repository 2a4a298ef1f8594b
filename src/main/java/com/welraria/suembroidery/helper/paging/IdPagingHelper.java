/*
 * Cursor-style pagination: instead of a page number it keeps the id of the last loaded item and
 * sends it as "after", with a fixed limit of 20. Each nextPage call asks a GetIdCallback for that
 * id. The adapter-based constructor builds a callback that reads the adapter's last raw item and
 * maps it to an id. Both resetPage and the start page use 0, so isFirst stays true until nextPage
 * yields a nonzero id.
 */
package com.welraria.suembroidery.helper.paging;

import android.support.v7.widget.RecyclerView;

import com.dyhdyh.helper.recyclerview.paging.Pagination;

import java.util.HashMap;
import java.util.Map;

public class IdPagingHelper implements Pagination<Long> {
    private long mId;
    private GetIdCallback mCallback;

    public <T, VH extends RecyclerView.ViewHolder> IdPagingHelper(final IdPagingAdapterCallback<T,VH> adapterCallback, final IdPagingItemIdCallback<T> idCallback) {
        this(new GetIdCallback() {
            @Override
            public long getNextId() {
                // Any failure returns 0, which isFirst treats as the first page. Examples are
                // getItem(-1) throwing on an empty adapter, a null last item or a null id.
                try {
                    if (adapterCallback.getAdapter() != null) {
                        final T last = adapterCallback.getAdapter().getItem(adapterCallback.getAdapter().getRawCount() - 1);
                        if (last != null) {
                            final Long id = idCallback.getItemId(last);
                            if (id != null) {
                                return id.longValue();
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return 0;
            }
        });
    }

    public IdPagingHelper(final GetIdCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean isFirst() {
        return getPage() == getStartPage();
    }

    @Override
    public Long getPage() {
        return mId;
    }

    @Override
    public void nextPage() {
        // With a null callback the id is left as it was, so nextPage does nothing.
        if (mCallback != null) {
            mId = mCallback.getNextId();
        }
    }

    @Override
    public Long getStartPage() {
        return 0L;
    }

    @Override
    public void resetPage() {
        mId = getStartPage();
    }

    /**
     * Example: after nextPage picks id 1234, the map holds after=1234 and limit=20; before any
     * nextPage it holds after=0.
     */
    public Map<String, String> getPagingMap() {
        final Map<String, String> params = new HashMap<>();
        params.put("after", String.valueOf(getPage()));
        params.put("limit", String.valueOf(getPageCount()));
        return params;
    }

    @Override
    public int getPageCount() {
        return 20;
    }

    public interface GetIdCallback {
        long getNextId();
    }
}
