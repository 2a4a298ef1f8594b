package com.welraria.suembroidery.compat;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ExternalStorageCompat {

    /**
     * The public camera folder (DCIM/Camera), made when missing; the app's own pictures folder
     * when the public one cannot be written.
     */
    public static File getCameraDirectory(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
            return dir;
        }
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }
}
