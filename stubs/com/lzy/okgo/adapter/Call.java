/*
 * Stand-in for OkGo (not served): one run of a request.
 */
package com.lzy.okgo.adapter;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Call<T> {
    Request getRequest();

    /**
     * Runs the request on the calling thread; the Response carries the body or the error.
     */
    Response<T> execute();
}
