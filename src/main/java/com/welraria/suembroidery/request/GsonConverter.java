/*
 * OkGo converter that reads an HTTP response body as text and parses it into one fixed class with
 * Gson. The response adapters install it on each request.
 */
package com.welraria.suembroidery.request;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import okhttp3.Response;

public class GsonConverter<T> implements Converter<T>
{
    private Gson mGson = new Gson();
    private Class<T> mClass;

    public static <T> GsonConverter<T> create(Class<T> clazz)
    {
        return new GsonConverter<T>(clazz);
    }

    private GsonConverter(Class<T> clazz)
    {
        this.mClass = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable
    {
        // Reads the whole body into memory as a string. The body can be consumed only once, so
        // nothing else may read it first.
        String text = response.body().string();
        // Gson parse errors propagate out of this method as thrown exceptions.
        return mGson.fromJson(text, mClass);
    }
}
