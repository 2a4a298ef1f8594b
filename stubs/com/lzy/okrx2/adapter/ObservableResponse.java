/*
 * Stand-in for okrx2 (com.lzy.net:okrx2, not served): an Observable that runs the call once per
 * subscription and emits its Response.
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.AdapterParam;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {

    public ObservableResponse() {
    }

    @Override
    public Observable<Response<T>> adapt(final Call<T> call, AdapterParam param) {
        return Observable.fromCallable(new Callable<Response<T>>() {
            @Override
            public Response<T> call() {
                return call.execute();
            }
        });
    }
}
