/*
 * Base observer bound to one parent view. It supplies a loading bar shown over that view and an
 * error layout shown in the same place. Taps on that error layout are forwarded to
 * onClickErrorLayout. An optional string resource replaces the parent class's default error text
 * whenever it resolves to non-empty text.
 */
package com.welraria.suembroidery.observer;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import com.welraria.suembroidery.observer.handler.SimpleViewErrorHandler;
import com.dyhdyh.subscriber.handler.ErrorHandler;
import com.dyhdyh.subscriber.handler.LoadingHandler;
import com.dyhdyh.subscribers.loadingbar.handler.SimpleLoadingBarHandler;

public abstract class ViewObserver<T> extends AbstractObserver<T> {

    protected View mParent;

    /**
     * Stays null when the constructor receives id 0, which makes buildDefaultErrorParams fall back
     * to the parent class.
     */
    private CharSequence mDefaultErrorMessage;

    public ViewObserver(View parent) {
        this(parent, 0);
    }

    /**
     * When the id is non-zero, parent must be non-null, because its resources are read here to
     * load the text.
     */
    public ViewObserver(View parent, @StringRes int defaultErrorMessageId) {
        mParent = parent;
        if (defaultErrorMessageId != 0) {
            mDefaultErrorMessage = parent.getResources().getText(defaultErrorMessageId);
        }
    }

    @Override
    public LoadingHandler<CharSequence> createLoadingHandler() {
        return new SimpleLoadingBarHandler(mParent);
    }

    @Override
    public ErrorHandler<CharSequence> createErrorHandler() {
        // A new handler is built on every call, and its click listener always calls back into this
        // observer.
        return new SimpleViewErrorHandler(mParent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickErrorLayout(v);
            }
        });
    }

    @Override
    protected CharSequence buildDefaultErrorParams(Throwable error) {
        // Null or empty text counts as unset. For example, id 0 leaves the field null, so the
        // parent class's message is used.
        return TextUtils.isEmpty(mDefaultErrorMessage) ? super.buildDefaultErrorParams(error) : mDefaultErrorMessage;
    }

    /**
     * Does nothing here; subclasses override it to react when the error layout is tapped.
     */
    public void onClickErrorLayout(View view) {

    }
}
