/*
 * Shares one HttpProxyCacheServer that caches played videos in the video_player cache directory,
 * up to 2 GB; getProxyUrl turns a remote url into one served through that proxy.
 */
package com.welraria.suembroidery.manager;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class VideoCacheManager {
    private static HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        // The context matters only on the first call, when the proxy is built; later calls reuse
        // it whatever context they pass.
        return proxy = (proxy == null ? newProxy(context) : proxy);
    }

    public static String getProxyUrl(Context context, String url) {
        return getProxy(context).getProxyUrl(url);
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(FileResourceManager.getVideoPlayerCacheDir())
                .maxCacheSize(1024 * 1024 * 1024 * 2L)       // 2Gb for cache
                .build();
    }
}
