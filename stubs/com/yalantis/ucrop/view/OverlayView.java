/*
 * Stand-in for uCrop (not usable as served): dims the image outside a centred crop frame of the
 * target aspect ratio and reports the frame.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.yalantis.ucrop.callback.OverlayViewChangeListener;

public class OverlayView extends View {
    private final RectF mCropViewRect = new RectF();
    private final Paint mCropFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTargetAspectRatio = 1f;
    private int mDimmedColor = 0x8C000000;
    private boolean mShowCropFrame = true;
    private OverlayViewChangeListener mCallback;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCropFramePaint.setColor(0xFFFFFFFF);
        mCropFramePaint.setStyle(Paint.Style.STROKE);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        updateCropRect();
    }

    public void setDimmedColor(int color) {
        mDimmedColor = color;
    }

    public void setShowCropFrame(boolean show) {
        mShowCropFrame = show;
    }

    public void setCropFrameColor(int color) {
        mCropFramePaint.setColor(color);
    }

    public void setCropFrameStrokeWidth(int width) {
        mCropFramePaint.setStrokeWidth(width);
    }

    public void setShowCropGrid(boolean show) {
    }

    public OverlayViewChangeListener getOverlayViewChangeListener() {
        return mCallback;
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener callback) {
        mCallback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateCropRect();
        }
    }

    private void updateCropRect() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || mTargetAspectRatio <= 0 || Float.isInfinite(mTargetAspectRatio)) {
            return;
        }
        float frameWidth = Math.min(width, height * mTargetAspectRatio);
        float frameHeight = frameWidth / mTargetAspectRatio;
        float left = getPaddingLeft() + (width - frameWidth) / 2;
        float top = getPaddingTop() + (height - frameHeight) / 2;
        mCropViewRect.set(left, top, left + frameWidth, top + frameHeight);
        if (mCallback != null) {
            mCallback.onCropRectUpdated(new RectF(mCropViewRect));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        Path path = new Path();
        path.addRect(mCropViewRect, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawColor(mDimmedColor);
        canvas.restore();
        if (mShowCropFrame) {
            canvas.drawRect(mCropViewRect, mCropFramePaint);
        }
    }
}
