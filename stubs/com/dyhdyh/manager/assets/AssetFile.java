/*
 * Stand-in for the dyhdyh manager library (not served): a path inside the app's assets.
 */
package com.dyhdyh.manager.assets;

public class AssetFile {
    private final String mAssetPath;

    public AssetFile(String path) {
        mAssetPath = path;
    }

    public AssetFile(String dir, String name) {
        this(dir + "/" + name);
    }

    public String getName() {
        return mAssetPath.substring(mAssetPath.lastIndexOf('/') + 1);
    }

    public String getAssetPath() {
        return mAssetPath;
    }
}
