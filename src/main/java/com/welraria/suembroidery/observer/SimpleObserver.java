/*
 * Minimal observer with no loading or error handlers and an empty onNextResponse, so it only
 * applies the base response checks and the error reporting.
 */
package com.welraria.suembroidery.observer;

import android.support.annotation.NonNull;

import com.dyhdyh.subscriber.handler.ErrorHandler;
import com.dyhdyh.subscriber.handler.LoadingHandler;

public class SimpleObserver<T> extends AbstractObserver<T> {

    @Override
    public LoadingHandler<CharSequence> createLoadingHandler() {
        return null;
    }

    @Override
    public ErrorHandler<CharSequence> createErrorHandler() {
        return null;
    }

    @Override
    public void onNextResponse(@NonNull T model) {
        //do nothing
    }

}
