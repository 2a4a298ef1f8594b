/*
 * Error handler that picks an error layout from the exception type and shows it over the parent
 * view with LoadingBar. It sets the click listener from the constructor on whichever layout is
 * chosen, so taps reach the caller in both cases.
 */
package com.welraria.suembroidery.observer.handler;

import android.view.View;

import com.welraria.suembroidery.widget.view.template.ErrorMessageLayout;
import com.welraria.suembroidery.widget.view.template.NetworkErrorLayout;
import com.dyhdyh.subscriber.handler.ErrorHandler;
import com.dyhdyh.widget.loading.bar.LoadingBar;

import java.net.UnknownHostException;

public class SimpleViewErrorHandler implements ErrorHandler<CharSequence> {
    protected View mParent;
    private View.OnClickListener mErrorClickListener;

    public SimpleViewErrorHandler(View parent, View.OnClickListener listener) {
        mParent = parent;
        mErrorClickListener = listener;
    }

    @Override
    public void showError(CharSequence message, Throwable e) {
        View errorLayout;
        // Only UnknownHostException and its subclasses take this branch, and here the message is
        // not shown. Other failures, such as timeouts or parse errors, get the message layout.
        if (e instanceof UnknownHostException) {
            errorLayout = NetworkErrorLayout.createMatch(mParent.getContext());
        } else {
            errorLayout = ErrorMessageLayout.createMatch(mParent.getContext(), null, message);
        }

        errorLayout.setOnClickListener(mErrorClickListener);
        LoadingBar.make(mParent, errorLayout).show();
    }
}
