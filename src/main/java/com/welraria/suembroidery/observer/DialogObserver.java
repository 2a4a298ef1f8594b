/*
 * Observer that shows a loading dialog while a request runs and reports failures as toasts. The
 * dialog text and the fallback error text come from string resources given at construction.
 */
package com.welraria.suembroidery.observer;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.welraria.suembroidery.R;
import com.dyhdyh.subscriber.handler.ErrorHandler;
import com.dyhdyh.subscriber.handler.LoadingHandler;
import com.dyhdyh.subscribers.loadingbar.handler.SimpleLoadingDialogHandler;

public abstract class DialogObserver<T> extends AbstractObserver<T> {

    private Context mContext;
    private CharSequence mDefaultMessage;
    private CharSequence mDefaultErrorMessage;

    public DialogObserver(Context context) {
        this(context, R.string.message_loading_submit, R.string.message_error_submit);
    }

    /**
     * A resource id of 0 leaves that message null; for the error text this makes
     * buildDefaultErrorParams fall back to the base generic failure string.
     */
    public DialogObserver(Context context, @StringRes int messageRes, @StringRes int errorRes) {
        super();
        this.mContext = context;
        if (messageRes != 0) {
            this.mDefaultMessage = context.getResources().getText(messageRes);
        }
        if (errorRes != 0) {
            this.mDefaultErrorMessage = context.getResources().getText(errorRes);
        }
    }

    @Override
    public LoadingHandler<CharSequence> createLoadingHandler() {
        return new SimpleLoadingDialogHandler(mContext);
    }

    @Override
    public ErrorHandler<CharSequence> createErrorHandler() {
        return new ToastErrorHandler();
    }

    @Override
    protected CharSequence buildLoadingParams() {
        return mDefaultMessage;
    }

    @Override
    protected CharSequence buildDefaultErrorParams(Throwable e) {
        // Only replaces the last fallback; specific messages for timeouts, network, server errors
        // and server replies still take precedence.
        return TextUtils.isEmpty(mDefaultErrorMessage) ? super.buildDefaultErrorParams(e) : mDefaultErrorMessage;
    }
}
