/*
 * Stand-in for the dyhdyh RxJavaSubscriber library (not served): shows an error.
 */
package com.dyhdyh.subscriber.handler;

public interface ErrorHandler<T> {
    void showError(T errorParams, Throwable e);
}
