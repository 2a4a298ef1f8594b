/*
 * Maps an adapter item to its cursor id; a null result makes IdPagingHelper fall back to 0.
 */
package com.welraria.suembroidery.helper.paging;

import android.support.annotation.Nullable;

public interface IdPagingItemIdCallback<T> {

    @Nullable
    Long getItemId(T item);
}
