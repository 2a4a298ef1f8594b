/*
 * Stand-in for the dyhdyh RxJavaSubscriber library (not served): shows and cancels a loading state.
 */
package com.dyhdyh.subscriber.handler;

public interface LoadingHandler<T> {
    void show(T params);

    void cancel();
}
