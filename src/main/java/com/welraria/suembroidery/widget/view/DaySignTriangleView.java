/*
 * Fills a white right triangle covering the lower-right half of the view, rebuilding the path from
 * the current size on every draw.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DaySignTriangleView extends View {

    private Paint mPaint;

    public DaySignTriangleView(Context context) {
        this(context, null);
    }

    public DaySignTriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaySignTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();

        Path path = new Path();
        // Corners are bottom-left, top-right and bottom-right, so the long side runs diagonally; a
        // 100 by 40 view gets points (0,40), (100,0) and (100,40).
        path.moveTo(0, height);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, mPaint);
    }
}
