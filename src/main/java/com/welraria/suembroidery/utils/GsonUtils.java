/*
 * Converts objects to and from JSON through GsonBodyConverter. The read helpers return null
 * instead of throwing for empty or unparsable input.
 */
package com.welraria.suembroidery.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welraria.suembroidery.request.GsonBodyConverter;

import java.lang.reflect.Type;

public class GsonUtils {

    public static String toJson(Object object) {
        return GsonBodyConverter.json(object);
    }

    /**
     * null for empty or malformed JSON.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    /**
     * Taking a TypeToken lets a generic type, such as a list of beans, keep its element type.
     */
    public static <T> T fromJsonArray(String json, TypeToken<T> type) {
        return fromJson(json, type.getType());
    }

    private static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonBodyConverter.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
