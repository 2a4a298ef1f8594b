package com.welraria.suembroidery.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welraria.suembroidery.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Writes the bitmap to the file, creating its folder, and asks the media scanner to add it to
     * the gallery. Returns whether the bitmap was written.
     */
    public static boolean saveFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(format, quality, out);
        }
        MainApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return saved;
    }
}
