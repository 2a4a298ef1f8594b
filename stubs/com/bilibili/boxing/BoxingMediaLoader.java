/*
 * Stand-in for Boxing (not served): holds the app's image loader.
 */
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();
    private IBoxingMediaLoader mLoader;

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        mLoader = loader;
    }

    public void displayThumbnail(ImageView img, String path, int width, int height) {
        // With no loader set, this stub draws nothing; Boxing's loader throws an
        // IllegalStateException instead.
        if (mLoader != null) {
            mLoader.displayThumbnail(img, path, width, height);
        }
    }
}
