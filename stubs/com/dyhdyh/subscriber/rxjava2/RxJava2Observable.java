/*
 * Stand-in for the dyhdyh RxJavaSubscriber library (not served): small RxJava 2 helpers.
 */
package com.dyhdyh.subscriber.rxjava2;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxJava2Observable {

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> io2main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * An Observable that runs the function once per subscription and emits its result.
     */
    public static <T> Observable<T> create(final Function<Object, T> function) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return function.apply(new Object());
            }
        });
    }

    /**
     * create, run on the io scheduler and delivered on the main thread.
     */
    public static <T> Observable<T> async(Function<Object, T> function) {
        return create(function).compose(RxJava2Observable.<T>io2main());
    }

    public static <T> Observable<T> next(T value) {
        return Observable.just(value);
    }
}
