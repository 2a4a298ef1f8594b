/*
 * Stand-in for OkGo (not served): a request with a body, either JSON (upJson, params then go in the
 * query string) or the params as a form.
 */
package com.lzy.okgo.request.base;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String json;

    protected BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R upJson(JSONObject jsonObject) {
        return upJson(jsonObject.toString());
    }

    @Override
    protected okhttp3.Request buildOkHttpRequest() {
        RequestBody body;
        HttpUrl httpUrl;
        if (json != null) {
            body = RequestBody.create(JSON, json);
            httpUrl = urlBuilder().build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
            httpUrl = HttpUrl.get(url);
        }
        return new okhttp3.Request.Builder().url(httpUrl).headers(headers.build()).method(getMethod(), body).build();
    }

    protected abstract String getMethod();
}
