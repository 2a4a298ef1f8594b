/*
 * Stand-in for Boxing (not served): a picked or pickable image file.
 */
package com.bilibili.boxing.model.entity;

public class BaseMedia {
    private final String mPath;

    public BaseMedia(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
