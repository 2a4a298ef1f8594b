/*
 * Observer for paged list requests that drives a PagingViewController through first-page,
 * load-more and end states. While the controller's useInitLoading flag is set, loading and errors
 * go through the parent's handling; otherwise load-more shows a footer state and errors become a
 * toast or a load-more error. onNextResponse pulls items from a BaseResponse's PagingData, sends
 * the first page to onRefreshResponse and later pages to onAppendResponse, then advances the page
 * or marks the end, and always clears useInitLoading. Tapping the error layout sets the flag
 * again, so the retry uses the initial loading UI.
 */
package com.welraria.suembroidery.observer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welraria.suembroidery.response.BaseResponse;
import com.welraria.suembroidery.response.model.PagingData;
import com.welraria.suembroidery.widget.T;
import com.welraria.suembroidery.widget.view.template.EmptyLayout;
import com.dyhdyh.helper.recyclerview.subscribers.PagingViewController;
import com.dyhdyh.subscriber.handler.ErrorHandler;
import com.dyhdyh.subscriber.handler.LoadingHandler;
import com.dyhdyh.widget.loading.bar.LoadingBar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingObserver<Model, Item> extends ViewObserver<Model> {

    private PagingViewController mController;

    public PagingObserver(View parent, PagingViewController controller) {
        super(parent);
        this.mController = controller;
    }

    @Override
    public void showLoading(CharSequence params, LoadingHandler<CharSequence> handler) {
        //只有在useInitLoading为true的时候才显示原始loading
        //特定情况下比如下拉刷新不需要显示loading
        if (mController.isUseInitLoading()) {
            super.showLoading(params, handler);
        } else if (!isFirst()) {
            // A non-initial request for the first page, such as pull-to-refresh, shows nothing
            // here.
            mController.setLoadMore();
        }
    }

    @Override
    public void cancelLoading(LoadingHandler<CharSequence> handler) {
        super.cancelLoading(handler);
        // The controller is marked completed whenever loading is cancelled, in every branch.
        mController.setCompleted();
    }

    @Override
    public void showError(CharSequence params, Throwable e, ErrorHandler<CharSequence> handler) {
        if (mController.isUseInitLoading()) {
            super.showError(params, e, handler);
        } else {
            mController.setUseInitLoading(false);
            if (isFirst()) {
                // A first-page error without initial loading becomes a toast.
                T.showToastError(params);
            } else {
                //有些情况如果只是LoadMore出错，显示立即重试
                mController.setLoadMoreError(params);
            }
        }
    }

    @Override
    public void onNextResponse(@NonNull Model model) {
        List<Item> items = getPagingListData(model);
        //如果是第一页
        boolean isFirst = isFirst();
        if (isFirst) {
            // An empty first page shows the empty layout; a non-empty one removes any shown
            // earlier.
            if (items.isEmpty()) {
                onEmptyPaging();
            } else {
                onCancelEmptyPaging();
            }
            //初始化数据
            onRefreshResponse(model, items);
            // E.g. a first page with is_last true calls setTheEnd, so no more pages are requested;
            // otherwise nextPage prepares the next request.
            if (isLast(model)) {
                mController.setTheEnd();
            } else {
                mController.nextPage();
            }

        } else {
            // An empty later page ends paging whatever is_last says.
            if (items.isEmpty()) {
                //没有更多数据
                mController.setTheEnd();
            } else {
                //加载更多数据
                onAppendResponse(model, items);
                if (isLast(model)) {
                    mController.setTheEnd();
                } else {
                    mController.nextPage();
                }
            }
        }
        // After any successful response, later requests no longer use the initial loading UI until
        // onClickErrorLayout sets it again.
        mController.setUseInitLoading(false);
    }

    protected void onEmptyPaging() {
        LoadingBar.make(
                getEmptyLayoutParent(),
                EmptyLayout.createMatch(mParent.getContext())
                        .setIntercept(false)
        ).show();
    }

    protected void onCancelEmptyPaging() {
        LoadingBar.cancel(getEmptyLayoutParent());
    }

    protected View getEmptyLayoutParent() {
        return mParent;
    }

    /**
     * 是否是第一页
     */
    protected boolean isFirst() {
        return mController.isFirst();
    }

    /**
     * 是否是最后一页
     */
    protected boolean isLast(Model model) {
        if (model instanceof BaseResponse) {
            Object data = ((BaseResponse) model).getData();
            if (data instanceof PagingData) {
                return ((PagingData) data).isIs_last();
            }
        }
        Logger.e("数据不是BaseResponse，请自行重写 isLast()");
        // Returning false keeps the controller paging until a later page comes back empty.
        return false;
    }

    protected List<Item> getPagingListData(Model model) {
        if (model instanceof BaseResponse) {
            Object data = ((BaseResponse) model).getData();
            if (data instanceof PagingData) {
                List<Item> list = ((PagingData) data).getList();
                // A null list becomes an empty one so callers can test isEmpty; a model without
                // PagingData also yields an empty list, which on the first page shows the empty
                // layout.
                return list == null ? new ArrayList<Item>() : list;
            }
        }
        return new ArrayList<Item>();
    }

    /**
     * 第一页数据返回时调用
     * RecyclerView刷新或重置时使用
     */
    protected abstract void onRefreshResponse(@NonNull Model result, @NonNull List<Item> items);

    /**
     * 追加数据时
     */
    protected void onAppendResponse(@NonNull Model result, @NonNull List<Item> items) {

    }


    @Override
    public void onClickErrorLayout(View v) {
        // The retry after tapping the error layout goes through the initial loading UI again.
        mController.setUseInitLoading(true);
    }

    /**
     * 让适配器中的项数量发生变化时调用此接口，初始化EmptyView
     */
    public void registerEmptyDataObserver(RecyclerView.Adapter adapter) {
        // Keeps the empty layout in step with adapter changes after loading, e.g. when the last
        // item is removed; only whole-data changes, insertions and removals trigger the check.
        adapter.registerAdapterDataObserver(new SimpleAdapterEmptyDataObserver(new EmptyDataObserverCallback() {
            @Override
            public void onItemCountChanged() {
                if (adapter.getItemCount() == 0) {
                    onEmptyPaging();
                } else {
                    onCancelEmptyPaging();
                }
            }
        }));
    }

}
