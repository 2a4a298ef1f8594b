/*
 * Stand-in for the dyhdyh RecyclerViewHelper library (not served): numbered pages from a start page.
 */
package com.dyhdyh.helper.recyclerview.paging;

public class PagingHelper implements Pagination<Integer> {
    private final int mStartPage;
    private final int mPageCount;
    private int mPage;

    public PagingHelper(int startPage, int pageCount) {
        mStartPage = startPage;
        mPageCount = pageCount;
        mPage = startPage;
    }

    @Override
    public boolean isFirst() {
        return mPage == mStartPage;
    }

    @Override
    public Integer getPage() {
        return mPage;
    }

    @Override
    public void nextPage() {
        mPage++;
    }

    @Override
    public Integer getStartPage() {
        return mStartPage;
    }

    @Override
    public void resetPage() {
        mPage = mStartPage;
    }

    @Override
    public int getPageCount() {
        return mPageCount;
    }
}
