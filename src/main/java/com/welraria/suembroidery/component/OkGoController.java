/*
 * Returns one shared request instance per class, created on first use and cached in a static map
 * under the class name.
 */
package com.welraria.suembroidery.component;

import com.welraria.suembroidery.request.OkGoRequest;

import java.util.HashMap;
import java.util.Map;

public class OkGoController {
    private static Map<String, OkGoRequest> mPool = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <Request extends OkGoRequest> Request get(Class<Request> clazz) {
        String name = clazz.getName();
        OkGoRequest request = mPool.get(name);
        if (request == null) {
            try {
                // Needs an accessible no-arg constructor; if creation throws, the trace is
                // printed, nothing is cached and null is returned, so the next call tries again.
                request = clazz.newInstance();
                mPool.put(name, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (Request) request;
    }
}
