package com.welraria.suembroidery.request;

import com.lzy.okgo.model.Response;

import io.reactivex.functions.Function;

/**
 * Unwraps a call's Response into its body; a failed call rethrows its error and an empty body is
 * an error too.
 */
public class ResponseFunction<T> implements Function<Response<T>, T> {

    @Override
    public T apply(Response<T> response) throws Exception {
        if (!response.isSuccessful()) {
            Throwable e = response.getException();
            throw e instanceof Exception ? (Exception) e : new Exception(e);
        }
        if (response.body() == null) {
            throw new NullPointerException("empty response body");
        }
        return response.body();
    }
}
