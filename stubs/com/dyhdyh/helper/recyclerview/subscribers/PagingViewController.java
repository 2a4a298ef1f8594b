/*
 * Stand-in for the dyhdyh RecyclerViewHelper library (not served): the list view state that a paging
 * observer drives.
 */
package com.dyhdyh.helper.recyclerview.subscribers;

public interface PagingViewController {
    boolean isUseInitLoading();

    void setUseInitLoading(boolean useInitLoading);

    void setLoadMore();

    void setCompleted();

    void setLoadMoreError(CharSequence message);

    void setTheEnd();

    void nextPage();

    boolean isFirst();
}
