/*
 * Stand-in for the dyhdyh RxJavaSubscriber library (not served): an Observer that shows a loading
 * state while subscribed and an error through its handlers. Either handler may be null.
 */
package com.dyhdyh.subscriber.rxjava2.observer;

import com.dyhdyh.subscriber.handler.ErrorHandler;
import com.dyhdyh.subscriber.handler.LoadingHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T, LP, EP> implements Observer<T> {
    private LoadingHandler<LP> mLoadingHandler;
    private ErrorHandler<EP> mErrorHandler;

    public abstract LoadingHandler<LP> createLoadingHandler();

    public abstract ErrorHandler<EP> createErrorHandler();

    @Override
    public void onSubscribe(Disposable d) {
        showLoading(buildLoadingParams(), getLoadingHandler());
    }

    @Override
    public void onNext(T t) {
        cancelLoading(getLoadingHandler());
    }

    @Override
    public void onError(Throwable e) {
        cancelLoading(getLoadingHandler());
        showError(buildErrorParams(e), e, getErrorHandler());
    }

    /**
     * Loading has ended with the item already; a view shown for it (such as an empty view) stays.
     */
    @Override
    public void onComplete() {
    }

    public void showLoading(LP params, LoadingHandler<LP> handler) {
        if (handler != null) {
            handler.show(params);
        }
    }

    public void cancelLoading(LoadingHandler<LP> handler) {
        if (handler != null) {
            handler.cancel();
        }
    }

    public void showError(EP params, Throwable e, ErrorHandler<EP> handler) {
        if (handler != null) {
            handler.showError(params, e);
        }
    }

    protected LP buildLoadingParams() {
        return null;
    }

    protected EP buildErrorParams(Throwable e) {
        return null;
    }

    public LoadingHandler<LP> getLoadingHandler() {
        if (mLoadingHandler == null) {
            mLoadingHandler = createLoadingHandler();
        }
        return mLoadingHandler;
    }

    public ErrorHandler<EP> getErrorHandler() {
        if (mErrorHandler == null) {
            mErrorHandler = createErrorHandler();
        }
        return mErrorHandler;
    }
}
