/*
 * A FrameLayout holding a SwipeRefreshLayout wrapped around a WrapRecyclerView. Paging state lives
 * in mFooterState. The view sets it to loading when it asks for a page, and the caller moves it on
 * through the PagingViewController callbacks setCompleted, setLoadMoreError and setTheEnd. The
 * Pagination helper keeps the page number; this view only asks it isFirst and forwards nextPage
 * and resetPage to it. A caller sets the listener, the paging helper and the adapter, then reports
 * each load's outcome so the next scroll can ask again.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dyhdyh.helper.recyclerview.paging.Pagination;
import com.dyhdyh.helper.recyclerview.subscribers.PagingViewController;
import com.jcodecraeer.xrecyclerview.LoadMoreView;
import com.welraria.suembroidery.helper.paging.IdPagingHelper;
import com.welraria.suembroidery.helper.paging.SimplePagingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pull-to-refresh list that pages: pulling calls onRefresh(true), reaching the end calls
 * onRefresh(false) until the end is known. The inner list wraps the adapter with header views
 * and the load-more footer.
 */
public class SimpleRecyclerView extends FrameLayout implements PagingViewController {
    /**
     * These same numbers are passed to LoadMoreView.setState, so the footer view shows whichever
     * of the four states is current.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_END = 3;

    private final SwipeRefreshLayout mRefreshLayout;
    private final WrapRecyclerView mRecyclerView;
    private Pagination<?> mPagingHelper;
    private OnRefreshListener2 mOnRefreshListener;
    private LoadMoreView mLoadMoreView;
    private int mFooterState = STATE_HIDDEN;
    /**
     * Only stored here; isUseInitLoading and getUseInitLoading both return it.
     */
    private boolean mUseInitLoading = true;

    public SimpleRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new WrapRecyclerView(context);
        // This is the default layout manager. The scroll check below only loads more while a
        // LinearLayoutManager is set.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs after mRecyclerView exists, because setLoadMoreView installs the footer on it.
        setLoadMoreView(new VerticalLoadingFooterView(context));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    // A pull starts again from the top, so an error or end footer left from the
                    // last list is cleared before page one is asked for.
                    setFooterState(STATE_HIDDEN);
                    mOnRefreshListener.onRefresh(true);
                } else {
                    // Without a listener nothing would ever end the refresh, so the spinner is
                    // stopped at once.
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = mRecyclerView.getInnerAdapter();
                // Layout positions include the header views. Converting to an inner position and
                // comparing it with the last inner index triggers when the last item or the footer
                // comes into view. For example, with 2 headers and 10 items the last item is at
                // wrapped 11, giving inner 9 >= 9, and the footer at 12 gives 10.
                if (manager instanceof LinearLayoutManager && adapter != null && mRecyclerView.getInnerPosition(
                        ((LinearLayoutManager) manager).findLastVisibleItemPosition()) >= adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Asks for the next page, unless a load runs, the end is reached or nothing is shown yet.
     */
    private void loadMore() {
        // onScrolled fires many times in one gesture, and these guards keep it to one request at a
        // time. There is no paging during a pull refresh, while loading, after the end, or while
        // the helper still reports the first page.
        if (mOnRefreshListener == null || mRefreshLayout.isRefreshing() || mFooterState == STATE_LOADING
                || mFooterState == STATE_END || mPagingHelper == null || mPagingHelper.isFirst()) {
            return;
        }
        // The state is set before the callback, so a scroll event during the request sees
        // STATE_LOADING and returns.
        setFooterState(STATE_LOADING);
        mOnRefreshListener.onRefresh(false);
    }

    private void setFooterState(int state) {
        mFooterState = state;
        if (mLoadMoreView != null) {
            mLoadMoreView.setState(state);
        }
    }

    /**
     * Exposes the inner list, for example so a caller can add header views.
     */
    public WrapRecyclerView getView() {
        return mRecyclerView;
    }

    public Pagination<?> getPagingHelper() {
        return mPagingHelper;
    }

    /**
     * Without a helper loadMore never runs, and isFirst reports true.
     */
    public void setPagingHelper(Pagination<?> pagingHelper) {
        mPagingHelper = pagingHelper;
    }

    /**
     * The request parameters of the current page, in a new map the caller may add to.
     */
    public Map<String, String> getPagingMap() {
        // A copy is returned, so parameters the caller adds do not reach the helper's own map. Any
        // other helper type gives an empty map.
        if (mPagingHelper instanceof IdPagingHelper) {
            return new HashMap<>(((IdPagingHelper) mPagingHelper).getPagingMap());
        } else if (mPagingHelper instanceof SimplePagingHelper) {
            return new HashMap<>(((SimplePagingHelper) mPagingHelper).getPagingMap());
        }
        return new HashMap<>();
    }

    /**
     * Hiding the footer also clears STATE_END, so paging can start again after the list reloads
     * from page one.
     */
    public void resetPage() {
        if (mPagingHelper != null) {
            mPagingHelper.resetPage();
        }
        setFooterState(STATE_HIDDEN);
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        mOnRefreshListener = listener;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
        // A tap retries only in the error state; a tap while loading, at the end or while hidden
        // does nothing.
        loadMoreView.getView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFooterState == STATE_ERROR) {
                    setFooterState(STATE_HIDDEN);
                    loadMore();
                }
            }
        });
        // Setting the footer rewraps any current adapter, and the current state is pushed to the
        // new view so it matches at once.
        mRecyclerView.setFooterView(loadMoreView.getView());
        setFooterState(mFooterState);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getInnerAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean isUseInitLoading() {
        return mUseInitLoading;
    }

    public boolean getUseInitLoading() {
        return mUseInitLoading;
    }

    @Override
    public void setUseInitLoading(boolean useInitLoading) {
        mUseInitLoading = useInitLoading;
    }

    @Override
    public void setLoadMore() {
        // Only changes the footer; unlike loadMore it does not call the listener.
        setFooterState(STATE_LOADING);
    }

    @Override
    public void setCompleted() {
        // Ends both kinds of load. The pull spinner stops, and a loading footer is hidden while an
        // error or end footer stays shown.
        mRefreshLayout.setRefreshing(false);
        if (mFooterState == STATE_LOADING) {
            setFooterState(STATE_HIDDEN);
        }
    }

    @Override
    public void setLoadMoreError(CharSequence message) {
        // The message is not shown; the footer only switches to its error state, which a tap on it
        // retries.
        setFooterState(STATE_ERROR);
    }

    @Override
    public void setTheEnd() {
        setFooterState(STATE_END);
    }

    @Override
    public void nextPage() {
        if (mPagingHelper != null) {
            mPagingHelper.nextPage();
        }
    }

    @Override
    public boolean isFirst() {
        return mPagingHelper == null || mPagingHelper.isFirst();
    }

    public interface OnRefreshListener2 {
        /**
         * refresh is true for pull-to-refresh and false for the next page.
         */
        void onRefresh(boolean refresh);
    }

    /**
     * A RecyclerView whose adapter is shown after its header views and before a footer view.
     */
    public static class WrapRecyclerView extends RecyclerView {
        /**
         * A header's view type is TYPE_HEADER plus its index, so onCreateViewHolder gets the
         * header back from the type alone.
         */
        private final List<View> mHeaderViews = new ArrayList<>();
        private View mFooterView;
        private Adapter mInnerAdapter;

        public WrapRecyclerView(Context context) {
            super(context);
        }

        public void addHeaderView(View view) {
            mHeaderViews.add(view);
            if (mInnerAdapter != null) {
                // Setting the inner adapter again builds a new WrapAdapter, which is how a changed
                // header or footer reaches the list.
                setAdapter(mInnerAdapter);
            }
        }

        void setFooterView(View view) {
            mFooterView = view;
            if (mInnerAdapter != null) {
                setAdapter(mInnerAdapter);
            }
        }

        @Override
        public void setAdapter(Adapter adapter) {
            mInnerAdapter = adapter;
            // The unwrapped adapter is kept, so getInnerAdapter and SimpleRecyclerView.getAdapter
            // return the adapter the caller passed.
            super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
        }

        Adapter getInnerAdapter() {
            return mInnerAdapter;
        }

        public int getInnerPosition(int wrapPosition) {
            // The result is negative for a header and equals the inner item count for the footer;
            // callers check the range before using it.
            return wrapPosition - mHeaderViews.size();
        }

        public int getWrapPosition(int innerPosition) {
            return innerPosition + mHeaderViews.size();
        }

        private class WrapAdapter extends Adapter<ViewHolder> {
            private static final int TYPE_HEADER = Integer.MIN_VALUE;
            /**
             * TYPE_FOOTER lies halfway up the negative range, so header types TYPE_HEADER + i stay
             * below it. An inner view type equal to TYPE_FOOTER, or inside the header range, would
             * be taken for a header or the footer.
             */
            private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

            private final Adapter<ViewHolder> mAdapter;

            @SuppressWarnings("unchecked")
            WrapAdapter(Adapter adapter) {
                mAdapter = adapter;
                // Inner change notices are shifted by the header count so they reach the right
                // wrapped rows. For example, with 2 headers an insert at inner 0 is announced at
                // 2.
                mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                        notifyItemRangeChanged(getWrapPosition(positionStart), itemCount, payload);
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        notifyItemRangeChanged(getWrapPosition(positionStart), itemCount);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        notifyItemRangeInserted(getWrapPosition(positionStart), itemCount);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyItemRangeRemoved(getWrapPosition(positionStart), itemCount);
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        // A move is passed on as a full refresh instead of translating both
                        // positions.
                        notifyDataSetChanged();
                    }
                });
            }

            private boolean isInner(int viewType) {
                // With 2 headers, MIN_VALUE and MIN_VALUE + 1 are headers and TYPE_FOOTER is the
                // footer. Every other type belongs to the inner adapter.
                return viewType != TYPE_FOOTER && (viewType < TYPE_HEADER || viewType >= TYPE_HEADER + mHeaderViews.size());
            }

            @Override
            public int getItemViewType(int position) {
                if (position < mHeaderViews.size()) {
                    return TYPE_HEADER + position;
                }
                int inner = getInnerPosition(position);
                // Any position past the inner items is the footer; getItemCount adds that row only
                // when a footer is set.
                return inner < mAdapter.getItemCount() ? mAdapter.getItemViewType(inner) : TYPE_FOOTER;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (isInner(viewType)) {
                    return mAdapter.onCreateViewHolder(parent, viewType);
                }
                View view = viewType == TYPE_FOOTER ? mFooterView : mHeaderViews.get(viewType - TYPE_HEADER);
                // Each header and the footer is a single view, and a view can have only one
                // parent. When a holder for it is made again, the view is first taken from its old
                // parent.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Header and footer holders are never bound; they show whatever their views
                // already hold.
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // Only inner rows are bound, at their position minus the header count.
                if (isInner(holder.getItemViewType())) {
                    mAdapter.onBindViewHolder(holder, getInnerPosition(position));
                }
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
                if (isInner(holder.getItemViewType())) {
                    mAdapter.onBindViewHolder(holder, getInnerPosition(position), payloads);
                }
            }

            @Override
            public int getItemCount() {
                return mHeaderViews.size() + mAdapter.getItemCount() + (mFooterView == null ? 0 : 1);
            }

            @Override
            public void onViewRecycled(ViewHolder holder) {
                // Lifecycle callbacks go to the inner adapter only for holders it created.
                if (isInner(holder.getItemViewType())) {
                    mAdapter.onViewRecycled(holder);
                }
            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder) {
                if (isInner(holder.getItemViewType())) {
                    mAdapter.onViewAttachedToWindow(holder);
                }
            }

            @Override
            public void onViewDetachedFromWindow(ViewHolder holder) {
                if (isInner(holder.getItemViewType())) {
                    mAdapter.onViewDetachedFromWindow(holder);
                }
            }
        }
    }
}
