/*
 * Stand-in for the dyhdyh RxJavaSubscriber library (not served): a BaseObserver whose loading and
 * error parameters are texts.
 */
package com.dyhdyh.subscriber.rxjava2.observer;

public abstract class CharSequenceObserver<T> extends BaseObserver<T, CharSequence, CharSequence> {
}
