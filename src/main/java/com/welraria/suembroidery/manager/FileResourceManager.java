/*
 * Builds the app's file locations and creates each directory on demand. They are a root folder on
 * external storage, a save folder inside it named after the app, a cache folder under the root,
 * and a video player cache under the app's external cache dir. The two cache folders also get an
 * empty .nomedia file so the media scanner skips them. Each call re-checks and creates whatever is
 * absent.
 */
package com.welraria.suembroidery.manager;

import android.os.Environment;

import com.welraria.suembroidery.MainApplication;
import com.welraria.suembroidery.R;
import com.welraria.suembroidery.compat.ExternalStorageCompat;

import java.io.File;
import java.io.IOException;

public class FileResourceManager {
    public static final String ROOT_DIRECTORY_NAME = "SuXiu";

    public static File getExternalRootDir() {
        File directory = new File(Environment.getExternalStorageDirectory(), ROOT_DIRECTORY_NAME);
        if (!directory.exists()) {
            // The File is returned whether or not mkdirs succeeds.
            directory.mkdirs();
        }
        return directory;
    }

    public static File getExternalSaveDir() {
        // The folder name comes from the app_name string resource.
        File directory = new File(getExternalRootDir(), MainApplication.getRes().getString(R.string.app_name));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public static File getCameraDir() {
        return ExternalStorageCompat.getCameraDirectory(MainApplication.getContext());
    }

    public static File getVideoPlayerCacheDir() {
        // This one sits under the app-specific external cache dir rather than under the shared
        // root folder.
        final File videoPlayerCache = new File(MainApplication.getContext().getExternalCacheDir(), "video_player");
        if (!videoPlayerCache.exists()) {
            videoPlayerCache.mkdirs();
        }
        setNoMediaByDirectory(videoPlayerCache.getAbsolutePath());
        return videoPlayerCache;
    }

    public static File getExternalCachePath() {
        final File cachePath = new File(getExternalRootDir(), "cache");
        if (!cachePath.exists()) {
            cachePath.mkdirs();
        }
        setNoMediaByDirectory(cachePath.getAbsolutePath());
        return cachePath;
    }

    /**
     * Errors while creating the marker are printed and swallowed, so the caller still gets its
     * directory.
     */
    private static void setNoMediaByDirectory(String path) {
        try {
            final File nomediaFile = new File(path, ".nomedia");
            if (!nomediaFile.exists()) {
                nomediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
