/*
 * Stand-in for the dyhdyh RecyclerViewHelper library (not served): a paging cursor.
 */
package com.dyhdyh.helper.recyclerview.paging;

public interface Pagination<T> {
    boolean isFirst();

    T getPage();

    void nextPage();

    T getStartPage();

    void resetPage();

    int getPageCount();
}
