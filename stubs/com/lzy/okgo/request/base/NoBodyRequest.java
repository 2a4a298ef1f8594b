/*
 * Stand-in for OkGo (not served): a request whose params go in the query string.
 */
package com.lzy.okgo.request.base;

public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    protected NoBodyRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildOkHttpRequest() {
        return new okhttp3.Request.Builder().url(urlBuilder().build()).headers(headers.build()).get().build();
    }
}
