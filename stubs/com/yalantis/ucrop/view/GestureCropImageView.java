/*
 * Stand-in for uCrop (not usable as served): shows the image to crop covering the crop frame and
 * really cuts and saves the part under the frame (the centre of the image, of the target aspect
 * ratio, when no frame is known), scaled down to the maximum result size. Gestures are not supported.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.callback.CropBoundsChangeListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GestureCropImageView extends ImageView {
    private Bitmap mBitmap;
    private Uri mOutputUri;
    private float mTargetAspectRatio;
    private boolean mRotateEnabled = true;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private final RectF mCropRect = new RectF();
    private CropBoundsChangeListener mCropBoundsChangeListener;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
        }
    }

    public boolean isRotateEnabled() {
        return mRotateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        coverCropRect();
    }

    // The picture covers the crop frame, centred on it, so what is cut has the frame's aspect ratio.
    private void coverCropRect() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        float scale = Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(mCropRect.centerX() - getPaddingLeft() - mBitmap.getWidth() * scale / 2,
                mCropRect.centerY() - getPaddingTop() - mBitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        mOutputUri = outputUri;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            mBitmap = BitmapFactory.decodeStream(in);
        }
        if (mBitmap == null) {
            throw new IOException("cannot decode " + imageUri);
        }
        setImageBitmap(mBitmap);
        coverCropRect();
        if (mCropBoundsChangeListener != null && mTargetAspectRatio > 0) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(mTargetAspectRatio);
        }
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        if (mBitmap == null || mOutputUri == null) {
            callback.onCropFailure(new IllegalStateException("no image to crop"));
            return;
        }
        Rect crop = cropBounds();
        Bitmap result = Bitmap.createBitmap(mBitmap, crop.left, crop.top, crop.width(), crop.height());
        float scale = 1f;
        if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0) {
            scale = Math.min(1f, Math.min((float) mMaxResultImageSizeX / crop.width(), (float) mMaxResultImageSizeY / crop.height()));
        }
        if (scale < 1f) {
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(crop.width() * scale)),
                    Math.max(1, Math.round(crop.height() * scale)), true);
        }
        try (OutputStream out = openOutput()) {
            result.compress(format, quality, out);
        } catch (IOException e) {
            callback.onCropFailure(e);
            return;
        }
        callback.onBitmapCropped(mOutputUri, crop.left, crop.top, result.getWidth(), result.getHeight());
    }

    private OutputStream openOutput() throws FileNotFoundException {
        if ("file".equals(mOutputUri.getScheme())) {
            return new FileOutputStream(mOutputUri.getPath());
        }
        return getContext().getContentResolver().openOutputStream(mOutputUri);
    }

    private Rect cropBounds() {
        Rect bounds = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Matrix inverse = new Matrix();
        if (!mCropRect.isEmpty() && getImageMatrix().invert(inverse)) {
            RectF mapped = new RectF(mCropRect);
            mapped.offset(-getPaddingLeft(), -getPaddingTop());
            inverse.mapRect(mapped);
            Rect rect = new Rect();
            mapped.round(rect);
            if (rect.intersect(bounds) && !rect.isEmpty()) {
                return rect;
            }
        }
        if (mTargetAspectRatio <= 0 || Float.isInfinite(mTargetAspectRatio) || Float.isNaN(mTargetAspectRatio)) {
            return bounds;
        }
        int width = (int) Math.min(bounds.width(), bounds.height() * mTargetAspectRatio);
        int height = (int) Math.min(bounds.height(), width / mTargetAspectRatio);
        int left = (bounds.width() - width) / 2;
        int top = (bounds.height() - height) / 2;
        return new Rect(left, top, left + Math.max(width, 1), top + Math.max(height, 1));
    }
}
