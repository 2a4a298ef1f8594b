/*
 * Static helpers that write objects to JSON and parse JSON back, all through one shared Gson
 * instance.
 */
package com.welraria.suembroidery.request;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonBodyConverter
{
    private static Gson mGson = new Gson();

    public static String json(Object object)
    {
        return mGson.toJson(object);
    }

    /**
     * Takes a Type rather than a Class, so generic targets such as parameterized lists keep their
     * type arguments.
     */
    public static <T> T fromJson(String json, Type type)
    {
        return mGson.fromJson(json, type);
    }
}
