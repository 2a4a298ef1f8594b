/*
 * Small file helpers: the extension of a file name, recursive size and delete over folder trees,
 * and reading an asset as UTF-8 text or as a drawable. Size and delete walk a folder by recursion
 * and treat null or a missing file as empty or already gone.
 */
package com.welraria.suembroidery.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * The extension without the dot; "" when there is none.
     */
    public static String getExtensionName(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // The dot must come after the last '/', so "dir.v2/file" gives "" rather than "v2/file". A
        // trailing dot gives "", and ".nomedia" gives "nomedia". For null, dot is -1 and the check
        // stops before touching the name.
        return dot >= 0 && dot > fileName.lastIndexOf('/') ? fileName.substring(dot + 1) : "";
    }

    /**
     * Size of a file, or of everything in a folder; 0 when missing.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, so such a folder counts as 0 instead of failing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or everything in a folder while the folder itself stays. Returns whether all
     * of it is gone.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        boolean deleted = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A subfolder is emptied before it is removed, because File.delete fails on a
                // folder that still has contents. &= keeps going after a failure, so as much as
                // possible is deleted while the result stays false.
                deleted &= child.isDirectory() ? deleteFile(child) && child.delete() : child.delete();
            }
        }
        return deleted;
    }

    public static String readAssetFile(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The whole asset is buffered before decoding, so a multi-byte UTF-8 character split
            // across two reads still decodes correctly.
            return out.toString("UTF-8");
        }
    }

    public static Drawable assets2Drawable(Context context, String assetPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return Drawable.createFromStream(in, null);
        }
    }
}
