/*
 * Renders text as a black-and-white QR code bitmap. One lazily created shared instance holds the
 * output size, so a size() call changes every later create() until size is set again; calls chain
 * as getInstance().size(w, h).create(text).
 */
package com.welraria.suembroidery.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRImageCreate {

    /**
     * Default output is 200 by 200 pixels.
     */
    private int qrWidth = 200;
    private int qrHeight = 200;

    private static QRImageCreate mInstance;

    private QRImageCreate() {
    }

    public static QRImageCreate getInstance() {
        synchronized (QRImageCreate.class) {
            if (mInstance == null) {
                mInstance = new QRImageCreate();
            }
        }
        return mInstance;
    }


    public QRImageCreate size(int qrWidth, int qrHeight) {
        // Non-positive sizes are ignored and the previous size kept, still returning this for
        // chaining.
        if (qrWidth > 0 && qrHeight > 0) {
            this.qrWidth = qrWidth;
            this.qrHeight = qrHeight;
        }
        return this;
    }


    public Bitmap create(String content) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
        // Leaves a quiet border one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
            // Pixels are row-major at index y * qrWidth + x; a 200 by 200 code needs 40000 ints,
            // and pixel (3, 2) lands at 403.
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * qrWidth + x] = Color.BLACK;
                    } else {
                        pixels[y * qrWidth + x] = Color.WHITE;
                    }
                }
            }
            // RGB_565 stores two bytes per pixel with no alpha, enough for black and white.
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException, so callers get null instead of a bitmap.
        return null;
    }
}
