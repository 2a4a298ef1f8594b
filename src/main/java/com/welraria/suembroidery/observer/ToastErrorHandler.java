/*
 * Error handler that shows the prepared message as a plain toast and ignores the throwable itself;
 * a null or empty message shows nothing.
 */
package com.welraria.suembroidery.observer;

import android.text.TextUtils;

import com.welraria.suembroidery.widget.T;
import com.dyhdyh.subscriber.handler.ErrorHandler;

public class ToastErrorHandler implements ErrorHandler<CharSequence> {
    @Override
    public void showError(CharSequence params, Throwable e) {
        if (!TextUtils.isEmpty(params)) {
            T.showToastCommon(params);
        }
    }
}
