/*
 * Stand-in for RCLayout (not served): a RelativeLayout with rounded top corners.
 */
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {
    private int mTopLeftRadius;
    private int mTopRightRadius;

    public RCRelativeLayout(Context context) {
        super(context);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopLeftRadius(int radius) {
        mTopLeftRadius = radius;
        invalidate();
    }

    public void setTopRightRadius(int radius) {
        mTopRightRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mTopLeftRadius == 0 && mTopRightRadius == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[]{mTopLeftRadius, mTopLeftRadius,
                mTopRightRadius, mTopRightRadius, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
