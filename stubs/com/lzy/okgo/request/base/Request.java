/*
 * Stand-in for OkGo (not served): a request with query or form params, headers and a converter;
 * adapt hands a Call that runs it to a CallAdapter.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.AdapterParam;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Headers.Builder headers = new Headers.Builder();
    private Converter<T> converter;

    protected Request(String url) {
        this.url = url;
    }

    /**
     * The isReplace flags are ignored, so a later value for a key always replaces the earlier one,
     * unlike OkGo, which keeps several values for one key when isReplace is false.
     */
    public R params(String key, String value, boolean... isReplace) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map, boolean... isReplace) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params(entry.getKey(), entry.getValue());
            }
        }
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(new Call<T>() {
            @Override
            public Request getRequest() {
                return Request.this;
            }

            @Override
            public Response<T> execute() {
                return Request.this.execute();
            }
        }, new AdapterParam());
    }

    protected HttpUrl.Builder urlBuilder() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    protected abstract okhttp3.Request buildOkHttpRequest();

    /**
     * Sends the request; a non-2xx answer is an HttpException, and the body goes through the
     * converter.
     */
    Response<T> execute() {
        try (okhttp3.Response raw = OkGo.getInstance().getOkHttpClient().newCall(buildOkHttpRequest()).execute()) {
            if (!raw.isSuccessful()) {
                return Response.error(new HttpException(raw.code(), raw.message()));
            }
            return Response.success(converter.convertResponse(raw));
        } catch (Throwable e) {
            return Response.error(e);
        }
    }
}
